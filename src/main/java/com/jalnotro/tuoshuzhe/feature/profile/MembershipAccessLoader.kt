/*
 * Fetches membership access through the view model's guildRepository and returns the AppResult as
 * received.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.MembershipAccess

class MembershipAccessLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<MembershipAccess> =
        viewModel.guildRepository.membershipAccess()
}
