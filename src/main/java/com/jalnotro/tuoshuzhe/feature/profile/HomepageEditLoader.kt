/*
 * Loads homepage edit data through the view model's repository and passes the AppResult straight
 * back.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.HomepageEditData

class HomepageEditLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): AppResult<HomepageEditData> =
        viewModel.repository.homepage()
}
