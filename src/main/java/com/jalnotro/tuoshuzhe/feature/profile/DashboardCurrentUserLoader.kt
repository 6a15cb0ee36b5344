/*
 * Fetches the current user through the view model's repository and returns that AppResult to the
 * caller unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.CurrentUser

internal class DashboardCurrentUserLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<CurrentUser> = viewModel.repository.currentUser()
}
