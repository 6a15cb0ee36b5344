/*
 * Fetches the mobile config from the API, accepts it only if its server-driven schema is
 * supported, and caches it as JSON in preferences. Any failure during the fetch or check falls
 * back to the cached copy. The cached copy must decode and also pass the same schema check;
 * otherwise the original error is mapped into a failure result.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.datastore.AppPreferencesDataSource
import com.jalnotro.tuoshuzhe.core.model.MobileAppConfig
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import com.jalnotro.tuoshuzhe.core.network.MobileConfigApi

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class DefaultAppConfigRepository @Inject constructor(
    private val api: MobileConfigApi,
    private val preferences: AppPreferencesDataSource,
    private val json: Json,
) : AppConfigRepository {
    override suspend fun load(): AppResult<MobileAppConfig> {
        try {
            val response = api.getMobileConfig()
            // A response without data becomes an ApiException, so it takes the same cache-fallback
            // path as a network error.
            val config = response.data ?: throw ApiException(
                code = response.code,
                errorTag = response.errorTag,
                message = response.message,
            )
            // A null serverDriven also fails this check; the resulting exception is caught below,
            // so the unsupported config is never cached.
            require(config.serverDriven?.isSupported() == true) {
                "Unsupported mobile config schema"
            }
            preferences.saveMobileConfigJson(json.encodeToString(config))
            return AppResult.Success(config)
        } catch (error: Throwable) {
            // Fall back to the last cached config if it is still a supported schema
            val cached = preferences.mobileConfigJson.first()?.let { encoded ->
                runCatching { json.decodeFromString<MobileAppConfig>(encoded) }.getOrNull()
            }
            return if (cached?.serverDriven?.isSupported() == true) {
                AppResult.Success(cached)
            } else {
                // The error reported is the one from the fetch, not anything about the cache.
                AppResult.Failure(AppErrorMapper.fromThrowable(error))
            }
        }
    }
}
