/*
 * Retrofit service of suspend calls under the mobile/ai path, each returning its typed payload
 * wrapped in ApiEnvelope; only componentChat sends a request body, and every other call is a GET.
 */
package com.jalnotro.tuoshuzhe.core.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AiChatApi {
    @GET("mobile/ai/init")
    suspend fun init(): ApiEnvelope<AiInitResponse>

    @GET("mobile/ai/messages")
    suspend fun messages(
        @Query("before") before: String?,
        @Query("limit") limit: Int = 20,
    ): ApiEnvelope<AiMessagePageResponse>

    @GET("mobile/ai/flow")
    suspend fun flow(): ApiEnvelope<AiFlowSnapshotResponse>

    @GET("mobile/ai/identity-options")
    suspend fun identityOptions(): ApiEnvelope<AiIdentityOptionsResponse>

    @POST("mobile/ai/component-chat")
    suspend fun componentChat(
        @Body request: AiComponentChatRequest,
    ): ApiEnvelope<AiComponentChatResponse>

    @GET("mobile/ai/daily-report")
    suspend fun dailyReport(): ApiEnvelope<AiDailyReportResponse>
}
