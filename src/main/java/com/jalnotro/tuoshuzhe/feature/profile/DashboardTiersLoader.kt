/*
 * Fetches membership tiers from the view model's guild repository, not the profile repository, and
 * returns that AppResult unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.MembershipTier

internal class DashboardTiersLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<List<MembershipTier>> = viewModel.guildRepository.membershipTiers()
}
