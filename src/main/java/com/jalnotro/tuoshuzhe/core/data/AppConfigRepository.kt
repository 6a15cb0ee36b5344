/*
 * Loads the mobile app configuration and returns any failure as an AppResult value.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.MobileAppConfig

interface AppConfigRepository {
    suspend fun load(): AppResult<MobileAppConfig>
}
