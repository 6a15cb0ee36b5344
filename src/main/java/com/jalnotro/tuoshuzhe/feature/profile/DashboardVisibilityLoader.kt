/*
 * Fetches profile visibility from the view model's repository and returns that AppResult to the
 * caller unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ProfileVisibility

internal class DashboardVisibilityLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<ProfileVisibility> = viewModel.repository.visibility()
}
