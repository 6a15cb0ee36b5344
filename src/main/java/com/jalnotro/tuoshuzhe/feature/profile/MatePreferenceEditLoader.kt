/*
 * Loads mate preference edit data through the view model's repository and returns its AppResult
 * without changes.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData

class MatePreferenceEditLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<MatePreferenceEditData> =
        viewModel.repository.matePreference()
}
