/*
 * Declares the Retrofit endpoints for one-to-one chat and the social features around it:
 * conversations, messages, icebreakers, contact-exchange invitations, conversation settings, like
 * lists, blacklist, browse history, sent parent interests and chat reports. Retrofit turns each
 * suspend method into an HTTP call. Its relative path is resolved against the client's base URL,
 * and path and query values come from the parameters. Every response is decoded as an ApiEnvelope
 * around a specific payload type, so callers must unwrap and check the envelope themselves. The
 * interface keeps no state, so each call stands alone and calls can be made in any order.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {
    @GET("mobile/chat/conversations")
    suspend fun conversations(): ApiEnvelope<List<ChatConversationResponse>>

    @GET("mobile/chat/{peerUserId}/messages")
    suspend fun messages(
        @Path("peerUserId") peerUserId: String,
        @Query("afterId") afterId: String? = null,
    ): ApiEnvelope<List<ChatMessageResponse>>

    @GET("mobile/chat/{peerUserId}/resonance")
    suspend fun resonance(
        @Path("peerUserId") peerUserId: String,
    ): ApiEnvelope<ChatResonanceResponse>

    @GET("mobile/chat/{peerUserId}/header-info")
    suspend fun header(
        @Path("peerUserId") peerUserId: String,
    ): ApiEnvelope<ChatHeaderResponse>

    @GET("mobile/chat/{peerUserId}/ice-breaking-status")
    suspend fun iceBreaking(
        @Path("peerUserId") peerUserId: String,
    ): ApiEnvelope<IceBreakingResponse>

    /**
     * Suggestions are fetched with POST rather than GET. The separate recordIcebreaker call is the
     * one that reports that an icebreaker was used.
     */
    @POST("mobile/chat/{peerUserId}/ai-icebreaker-suggestions")
    suspend fun icebreakers(
        @Path("peerUserId") peerUserId: String,
    ): ApiEnvelope<IcebreakerSuggestionsResponse>

    @POST("mobile/chat/{peerUserId}/icebreaker-use")
    suspend fun recordIcebreaker(
        @Path("peerUserId") peerUserId: String,
    ): ApiEnvelope<IcebreakerUseResponse>

    @GET("mobile/chat/{peerUserId}/contact-exchange/precheck")
    suspend fun contactExchangePrecheck(
        @Path("peerUserId") peerUserId: String,
    ): ApiEnvelope<ContactExchangePrecheckResponse>

    /**
     * The peer is addressed in the path and the invitation content travels in the JSON body. The
     * later accept, ignore and withdraw calls address the invitation by invitationId instead of by
     * peer.
     */
    @POST("mobile/chat/{peerUserId}/contact-exchange")
    suspend fun createContactExchange(
        @Path("peerUserId") peerUserId: String,
        @Body request: CreateContactExchangeRequest,
    ): ApiEnvelope<ContactExchangeResponse>

    @POST("mobile/chat/contact-exchange/{invitationId}/accept")
    suspend fun acceptContactExchange(
        @Path("invitationId") invitationId: String,
        @Body request: AcceptContactExchangeRequest,
    ): ApiEnvelope<ContactExchangeResponse>

    @POST("mobile/chat/contact-exchange/{invitationId}/ignore")
    suspend fun ignoreContactExchange(
        @Path("invitationId") invitationId: String,
    ): ApiEnvelope<JsonElement?>

    @DELETE("mobile/chat/contact-exchange/{invitationId}")
    suspend fun withdrawContactExchange(
        @Path("invitationId") invitationId: String,
    ): ApiEnvelope<JsonElement?>

    /**
     * The body is a raw JsonElement, so the caller must build the exact JSON the endpoint expects,
     * because nothing here checks its shape.
     */
    @PUT("mobile/chat/{peerUserId}/read-watermark")
    suspend fun markRead(
        @Path("peerUserId") peerUserId: String,
        @Body body: JsonElement,
    ): ApiEnvelope<JsonElement?>

    @POST("mobile/chat/{peerUserId}/messages")
    suspend fun send(
        @Path("peerUserId") peerUserId: String,
        @Body request: SendChatMessageRequest,
    ): ApiEnvelope<ChatMessageResponse>

    /**
     * A recall is addressed by message id alone, without the peer's user id.
     */
    @POST("mobile/chat/messages/{messageId}/recall")
    suspend fun recall(
        @Path("messageId") messageId: String,
    ): ApiEnvelope<Unit?>

    /**
     * Delete, pin and mute live under mobile/message rather than mobile/chat, though they still
     * take the peer's user id in the path.
     */
    @DELETE("mobile/message/conversations/{peerUserId}")
    suspend fun deleteConversation(
        @Path("peerUserId") peerUserId: String,
    ): ApiEnvelope<Unit?>

    @PUT("mobile/message/conversations/{peerUserId}/pin")
    suspend fun pin(
        @Path("peerUserId") peerUserId: String,
        @Body request: ConversationPinRequest,
    ): ApiEnvelope<Unit?>

    @PUT("mobile/message/conversations/{peerUserId}/mute")
    suspend fun mute(
        @Path("peerUserId") peerUserId: String,
        @Body request: ConversationMuteRequest,
    ): ApiEnvelope<Unit?>

    /**
     * Kotlin defaults apply only when a caller leaves the argument out. A bare likedMe() sends
     * current=1&size=20, and any explicit values replace both.
     */
    @GET("mobile/likes/liked-me")
    suspend fun likedMe(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20,
    ): ApiEnvelope<LikeUserPageResponse>

    @GET("mobile/likes/i-liked")
    suspend fun iLiked(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20,
    ): ApiEnvelope<LikeUserPageResponse>

    @GET("mobile/blacklist")
    suspend fun blacklist(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20,
    ): ApiEnvelope<BlacklistPageResponse>

    @POST("mobile/blacklist/{targetUserId}")
    suspend fun blockUser(
        @Path("targetUserId") targetUserId: String,
    ): ApiEnvelope<JsonElement?>

    @DELETE("mobile/blacklist/{targetUserId}")
    suspend fun unblockUser(
        @Path("targetUserId") targetUserId: String,
    ): ApiEnvelope<JsonElement?>

    @GET("mobile/browse-history")
    suspend fun browseHistory(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 20,
    ): ApiEnvelope<BrowseHistoryPageResponse>

    /**
     * This paged call defaults size to 50, while the other paged calls here default to 20.
     */
    @GET("mobile/parent-interests/mine")
    suspend fun sentParentInterests(
        @Query("current") current: Int = 1,
        @Query("size") size: Int = 50,
    ): ApiEnvelope<SentParentInterestPageResponse>

    @POST("mobile/reports/chat")
    suspend fun submitChatReport(
        @Body request: ChatReportRequest,
    ): ApiEnvelope<ReportCreatedResponse>
}
