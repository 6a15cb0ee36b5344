/*
 * Loads basic info from the profile repository, returning its AppResult as is.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.BasicInfoEditData

internal suspend fun ChatViewModel.openContactExchangeProfile(): AppResult<BasicInfoEditData> =
    profileRepository.basicInfo()
