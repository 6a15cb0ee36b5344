/*
 * Fetches the list of membership tiers from the view model's guildRepository and returns that
 * AppResult unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.MembershipTier

class MembershipTiersLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<List<MembershipTier>> =
        viewModel.guildRepository.membershipTiers()
}
