/*
 * Fetches the profile admission through the view model's repository and returns that AppResult to
 * the caller unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ProfileAdmission

internal class DashboardAdmissionLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<ProfileAdmission> = viewModel.repository.admission()
}
