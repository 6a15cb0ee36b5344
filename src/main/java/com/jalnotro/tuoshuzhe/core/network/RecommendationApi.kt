/*
 * Declares Retrofit suspend endpoints for recommendation cards, feed paging, likes, dictionary
 * lookups, anonymous reports, profiles and share assets. Each call returns an ApiEnvelope wrapping
 * its typed payload, or a raw JsonElement for the like calls.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RecommendationApi {
    @GET("mobile/recommendation/card/{targetUserId}")
    suspend fun card(@Path("targetUserId") targetUserId: String): ApiEnvelope<RecommendCardResponse>

    @GET("mobile/recommendation/feed")
    suspend fun feed(@Query("focusUserId") focusUserId: String? = null): ApiEnvelope<RecommendFeedResponse>

    /**
     * Neither next nor previous sends a parameter or body, so the client passes no position for
     * the page.
     */
    @POST("mobile/recommendation/feed/next")
    suspend fun next(): ApiEnvelope<RecommendFeedResponse>

    @POST("mobile/recommendation/feed/prev")
    suspend fun previous(): ApiEnvelope<RecommendFeedResponse>

    /**
     * like and unlike use the same path and differ only by HTTP method, POST versus DELETE.
     */
    @POST("mobile/users/{targetUserId}/like")
    suspend fun like(@Path("targetUserId") targetUserId: String): ApiEnvelope<JsonElement>

    @DELETE("mobile/users/{targetUserId}/like")
    suspend fun unlike(@Path("targetUserId") targetUserId: String): ApiEnvelope<JsonElement>

    @GET("mobile/dictionary/items/{categoryCode}")
    suspend fun dictionary(@Path("categoryCode") categoryCode: String): ApiEnvelope<List<DictionaryItemResponse>>

    @POST("mobile/reports/anonymous")
    suspend fun anonymousReport(@Body request: AnonymousReportRequest): ApiEnvelope<ReportIdResponse>

    @GET("mobile/user-profile/{userId}")
    suspend fun userProfile(@Path("userId") userId: String): ApiEnvelope<UserProfileResponse>

    /**
     * Unlike focusUserId, sharerId here is required and always sent as a query parameter.
     */
    @GET("mobile/share/{targetUserId}/profile-card")
    suspend fun sharedProfile(@Path("targetUserId") targetUserId: String, @Query("sharerId") sharerId: String): ApiEnvelope<SharedProfileResponse>

    @GET("mobile/share/{targetUserId}/qrcode")
    suspend fun shareQrcode(@Path("targetUserId") targetUserId: String): ApiEnvelope<UrlResponse>

    @GET("mobile/share/{targetUserId}/poster")
    suspend fun sharePoster(@Path("targetUserId") targetUserId: String, @Query("sharerId") sharerId: String): ApiEnvelope<SharePosterResponse>
}
