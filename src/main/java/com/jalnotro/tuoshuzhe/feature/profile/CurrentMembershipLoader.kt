/*
 * Fetches the current guild membership through the view model's guildRepository and returns its
 * AppResult unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.CurrentMembership

class CurrentMembershipLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<CurrentMembership> =
        viewModel.guildRepository.currentMembership()
}
