/*
 * Declares the Retrofit endpoints for the mobile profile area: the current user, child profiles,
 * the homepage, notification settings, real-name checks, reservations, payment orders, parent
 * interest notifications and reports. Every method is a suspend function whose reply is wrapped in
 * ApiEnvelope, and all paths are relative, so they resolve against the Retrofit base URL. The edit
 * and save endpoints exchange raw JsonObject or JsonElement values, so callers build and read
 * those payloads themselves. The paged lists share the current and size query parameters, which
 * default to page 1 with 20 items.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.model.ChildProfile
import com.jalnotro.tuoshuzhe.core.model.ParentInterestPhrase
import com.jalnotro.tuoshuzhe.core.model.ParentShareInvitation
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ProfileApi {
    @GET("mobile/users/me")
    suspend fun currentUser(): ApiEnvelope<CurrentUserResponse>

    @GET("mobile/profile/my-page-info")
    suspend fun myPageInfo(): ApiEnvelope<MyPageInfoResponse>

    /**
     * Takes no id and reads the signed-in user's child profile, while childProfilePublic reads
     * another profile by its id.
     */
    @GET("mobile/child-profile")
    suspend fun childProfile(): ApiEnvelope<ChildProfile>

    /**
     * Sends the whole ChildProfile and returns the stored version, which callers can use in place
     * of what they sent.
     */
    @PUT("mobile/child-profile")
    suspend fun saveChildProfile(@Body request: ChildProfile): ApiEnvelope<ChildProfile>

    @GET("mobile/child-profiles/{id}")
    suspend fun childProfilePublic(@Path("id") id: String): ApiEnvelope<ChildProfile>

    @GET("mobile/profile/stats")
    suspend fun stats(): ApiEnvelope<ProfileStatsResponse>

    @GET("mobile/homepage/edit-data")
    suspend fun homepage(): ApiEnvelope<HomepageResponse>

    /**
     * The body is free-form JSON, so field names and their shapes are set entirely by the caller.
     */
    @PUT("mobile/homepage/save")
    suspend fun saveHomepage(@Body body: JsonObject): ApiEnvelope<JsonObject>

    @GET("mobile/profile/admission")
    suspend fun admission(): ApiEnvelope<ProfileAdmissionResponse>

    /**
     * All category codes travel in one query string, and the reply maps each key to its list of
     * items.
     */
    @GET("mobile/dictionary/items")
    suspend fun dictionaries(
        @Query("categoryCodes") categoryCodes: String
    ): ApiEnvelope<Map<String, List<DictionaryItemResponse>>>

    @GET("mobile/notification-settings")
    suspend fun notificationSettings(): ApiEnvelope<NotificationSettingsResponse>

    /**
     * This switch and updateSmsReceive below both return the full settings object, so a caller can
     * replace its whole state from either reply.
     */
    @PUT("mobile/notification-settings/sms/auto-send")
    suspend fun updateSmsAutoSend(@Body body: BooleanSwitchRequest): ApiEnvelope<NotificationSettingsResponse>

    @PUT("mobile/notification-settings/sms/receive")
    suspend fun updateSmsReceive(@Body body: BooleanSwitchRequest): ApiEnvelope<NotificationSettingsResponse>

    @GET("mobile/user-basic-info/edit-data")
    suspend fun basicInfo(): ApiEnvelope<BasicInfoResponse>

    @PUT("mobile/user-basic-info/save")
    suspend fun saveBasicInfo(@Body body: JsonObject): ApiEnvelope<JsonElement>

    /**
     * Declared as ApiEnvelope<Unit>, so only the envelope itself carries the outcome.
     */
    @POST("mobile/users/deactivate")
    suspend fun deactivateAccount(): ApiEnvelope<Unit>

    @GET("mobile/mate-preference/edit-data")
    suspend fun matePreference(): ApiEnvelope<JsonObject>

    @PUT("mobile/mate-preference/save")
    suspend fun saveMatePreference(@Body body: JsonObject): ApiEnvelope<JsonElement>

    @GET("mobile/profile-backgrounds")
    suspend fun profileBackgrounds(): ApiEnvelope<List<ProfileBackgroundResponse>>

    /**
     * The caller builds the single MultipartBody.Part, including its form field name and file
     * name.
     */
    @POST("mobile/upload/file")
    @Multipart
    suspend fun uploadFile(
        @Part file: MultipartBody.Part
    ): ApiEnvelope<UploadFileResponse>

    @POST("mobile/real-name/id-card-verify")
    suspend fun verifyIdCard(@Body body: IdCardVerifyRequest): ApiEnvelope<IdCardVerifyResponse>

    @GET("mobile/real-name/status")
    suspend fun realNameStatus(): ApiEnvelope<RealNameStatusResponse>

    @POST("mobile/real-name/face-verify")
    suspend fun verifyFace(@Body body: FaceVerifyRequest): ApiEnvelope<JsonElement>

    @POST("mobile/find-intent/reset")
    suspend fun resetFindIntent(@Body body: FindIntentResetRequest): ApiEnvelope<JsonObject>

    @PUT("mobile/profile/visibility")
    suspend fun updateVisibility(@Body body: VisibilityRequest): ApiEnvelope<JsonElement>

    @GET("mobile/membership/access/me")
    suspend fun membershipAccess(): ApiEnvelope<MembershipAccessResponse>

    /**
     * Calling with no arguments fetches the first page of 20 reservations.
     */
    @GET("mobile/profile/reservations")
    suspend fun reservations(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20
    ): ApiEnvelope<ReservationPageResponse>

    @GET("mobile/profile/reservations/{activityId}")
    suspend fun reservationDetail(@Path("activityId") activityId: String): ApiEnvelope<ReservationResponse>

    @GET("mobile/payment/orders/page")
    suspend fun paymentOrders(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20
    ): ApiEnvelope<PaymentOrderPageResponse>

    @GET("mobile/parent/interest-notifications")
    suspend fun parentNotifications(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20
    ): ApiEnvelope<ParentNotificationPageResponse>

    /**
     * The same notification id is used in the path of parentShareInvitation below.
     */
    @GET("mobile/parent/interest-notifications/{id}")
    suspend fun parentNotification(@Path("id") id: String): ApiEnvelope<ParentInterestNotificationResponse>

    @POST("mobile/parent/interest-notifications/{id}/share-invitation")
    suspend fun parentShareInvitation(@Path("id") id: String): ApiEnvelope<ParentShareInvitation>

    /**
     * The id in the path identifies the child profile that receives the interest, and the message
     * content goes in the request body.
     */
    @POST("mobile/child-profiles/{id}/interests")
    suspend fun sendParentInterest(
        @Path("id") id: String,
        @Body request: ParentInterestRequest
    ): ApiEnvelope<ParentInterestCreatedResponse>

    @GET("mobile/parent-interest/phrases")
    suspend fun parentPhrases(): ApiEnvelope<List<ParentInterestPhrase>>

    /**
     * This is a GET on its own path that returns the same phrase type as parentPhrases.
     */
    @GET("mobile/parent-interest/phrases/refresh")
    suspend fun refreshParentPhrases(): ApiEnvelope<List<ParentInterestPhrase>>

    @POST("mobile/report/appeal")
    suspend fun submitAppeal(@Body request: AppealRequest): ApiEnvelope<AppealResponse>

    @POST("mobile/reports/feedback")
    suspend fun submitFeedback(@Body body: FeedbackRequest): ApiEnvelope<JsonElement>

    /**
     * Report images use the same multipart shape and UploadFileResponse as uploadFile, but post to
     * a different path.
     */
    @POST("mobile/reports/image")
    @Multipart
    suspend fun uploadReportImage(
        @Part file: MultipartBody.Part
    ): ApiEnvelope<UploadFileResponse>
}
