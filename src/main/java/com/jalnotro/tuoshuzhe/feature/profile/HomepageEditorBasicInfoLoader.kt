/*
 * Fetches basic-info edit data from the view model's repository and returns that AppResult to the
 * caller unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.BasicInfoEditData

internal class HomepageEditorBasicInfoLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<BasicInfoEditData> = viewModel.repository.basicInfo()
}
