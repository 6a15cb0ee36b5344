/*
 * Fetches profile stats from the view model's repository and returns that AppResult directly to
 * the caller.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ProfileStats

internal class DashboardStatsLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<ProfileStats> = viewModel.repository.stats()
}
