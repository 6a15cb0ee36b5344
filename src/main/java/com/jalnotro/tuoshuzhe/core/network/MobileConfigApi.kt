/*
 * Retrofit interface with one suspending GET call that returns the mobile config in an ApiEnvelope
 * whose payload may be null.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.model.MobileAppConfig
import retrofit2.http.GET

interface MobileConfigApi {
    @GET("mobile/config")
    suspend fun getMobileConfig(): ApiEnvelope<MobileAppConfig?>
}
