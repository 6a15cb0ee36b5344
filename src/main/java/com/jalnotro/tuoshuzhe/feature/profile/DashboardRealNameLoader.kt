/*
 * Fetches the real-name status from the view model's repository and returns that AppResult to the
 * caller unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.RealNameStatus

internal class DashboardRealNameLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<RealNameStatus> = viewModel.repository.realNameStatus()
}
