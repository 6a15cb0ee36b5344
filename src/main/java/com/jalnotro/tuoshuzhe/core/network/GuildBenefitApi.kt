/*
 * Declares the app's HTTP endpoints for membership, guild, activity, payment, compliance-document
 * and profile-access calls as a Retrofit service interface. Retrofit generates the implementation.
 * Each method is a suspend call that must run inside a coroutine, and each returns the server
 * reply wrapped in ApiEnvelope. Paths have no leading slash, so Retrofit resolves them against the
 * base URL's own path. The interface holds no state and enforces no order between calls.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.model.ComplianceDocument
import com.jalnotro.tuoshuzhe.core.model.CurrentMembership
import com.jalnotro.tuoshuzhe.core.model.GuildActivity
import com.jalnotro.tuoshuzhe.core.model.GuildDetail
import com.jalnotro.tuoshuzhe.core.model.GuildElite
import com.jalnotro.tuoshuzhe.core.model.GuildMember
import com.jalnotro.tuoshuzhe.core.model.GuildMembership
import com.jalnotro.tuoshuzhe.core.model.MembershipAccess
import com.jalnotro.tuoshuzhe.core.model.MembershipTier
import com.jalnotro.tuoshuzhe.core.model.PaymentPrepay
import com.jalnotro.tuoshuzhe.core.model.PaymentStatus
import com.jalnotro.tuoshuzhe.core.model.ProfileAccessOpen
import com.jalnotro.tuoshuzhe.core.model.ProfileAccessPrecheck
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GuildBenefitApi {
    @GET("mobile/membership/access/me")
    suspend fun membershipAccess(): ApiEnvelope<MembershipAccess>

    @GET("mobile/membership/display")
    suspend fun membershipTiers(): ApiEnvelope<List<MembershipTier>>

    @GET("mobile/guild-membership/me")
    suspend fun membership(): ApiEnvelope<GuildMembership>

    @GET("mobile/membership/current")
    suspend fun currentMembership(): ApiEnvelope<CurrentMembership>

    /**
     * This is a paged search. Called with no arguments, it asks for page 1 with 20 items. Retrofit
     * drops only null query values, so the default keyword is still sent.
     */
    @GET("mobile/guild-elite/guilds")
    suspend fun guilds(
        @Query("keyword") keyword: String = "",
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20,
    ): ApiEnvelope<PageResponse<GuildElite>>

    /**
     * Retrofit URL-encodes the id before putting it into the path, so a slash inside an id cannot
     * add path segments.
     */
    @GET("mobile/guild-elite/guilds/{id}")
    suspend fun guildDetail(@Path("id") id: String): ApiEnvelope<GuildDetail>

    @GET("mobile/compliance-documents/by-type/{documentType}")
    suspend fun complianceDocument(@Path("documentType") documentType: String): ApiEnvelope<ComplianceDocument>

    @POST("mobile/guild-elite/enrollment-applications")
    suspend fun enroll(@Body request: GuildEnrollmentRequest): ApiEnvelope<Unit>

    @POST("mobile/payment/prepay")
    suspend fun paymentPrepay(@Body request: PaymentPrepayRequest): ApiEnvelope<PaymentPrepay>

    @GET("mobile/payment/orders/{orderId}/status")
    suspend fun paymentStatus(@Path("orderId") orderId: String): ApiEnvelope<PaymentStatus>

    @GET("mobile/activities/{id}")
    suspend fun activityDetail(@Path("id") id: String): ApiEnvelope<GuildActivity>

    /**
     * The reply stays an untyped JsonObject, so callers must read its fields by name.
     */
    @POST("mobile/activities/{id}/permission-check")
    suspend fun activityPermission(@Path("id") id: String): ApiEnvelope<JsonObject>

    @POST("mobile/activities/{id}/reservations")
    suspend fun reserveActivity(@Path("id") id: String, @Body request: ActivityReservationRequest): ApiEnvelope<Unit>

    /**
     * This uses the same paging defaults as guilds: numbering starts at page 1, with 20 members
     * per page.
     */
    @GET("mobile/guild-elite/guilds/{id}/members")
    suspend fun guildMembers(
        @Path("id") id: String,
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20,
    ): ApiEnvelope<PageResponse<GuildMember>>

    @GET("mobile/profile-access/{targetUserId}/precheck")
    suspend fun precheck(
        @Path("targetUserId") targetUserId: String,
        @Query("sourceEntry") sourceEntry: String,
    ): ApiEnvelope<ProfileAccessPrecheck>

    /**
     * The idempotencyKey is sent as the Idempotency-Key header on each call. A caller that retries
     * the same unlock has to pass the same key again so that the retry carries the same header
     * value.
     */
    @POST("mobile/profile-access/{targetUserId}/unlock")
    suspend fun unlock(
        @Path("targetUserId") targetUserId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body request: ProfileUnlockRequest,
    ): ApiEnvelope<ProfileAccessOpen>
}
