/*
 * Fetches the user's own profile from the view model's repository and returns that AppResult
 * directly to the caller.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.MyProfile

internal class DashboardProfileLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<MyProfile> = viewModel.repository.myProfile()
}
