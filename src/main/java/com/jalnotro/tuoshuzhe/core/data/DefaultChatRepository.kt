/*
 * Exposes the chat API as domain calls that each return an AppResult instead of throwing. Every
 * public method follows the same path: the api call yields an ApiEnvelope, requiredData or
 * ensureSuccess checks it, any data is mapped into a model, and call catches whatever was thrown
 * along the way. Because the helpers signal failure by throwing ApiException, they must only be
 * used inside a call block, or the exception reaches the caller unwrapped. The class holds no
 * state besides the injected api.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.BlacklistItem
import com.jalnotro.tuoshuzhe.core.model.BrowseHistoryItem
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.ChatHeader
import com.jalnotro.tuoshuzhe.core.model.ChatMessage
import com.jalnotro.tuoshuzhe.core.model.ChildProfileSummary
import com.jalnotro.tuoshuzhe.core.model.ContactExchangePrecheck
import com.jalnotro.tuoshuzhe.core.model.ContactExchangeResult
import com.jalnotro.tuoshuzhe.core.model.IceBreakingState
import com.jalnotro.tuoshuzhe.core.model.LikeUserItem
import com.jalnotro.tuoshuzhe.core.model.SentParentInterest
import com.jalnotro.tuoshuzhe.core.network.AcceptContactExchangeRequest
import com.jalnotro.tuoshuzhe.core.network.ApiEnvelope
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import com.jalnotro.tuoshuzhe.core.network.ChatApi
import com.jalnotro.tuoshuzhe.core.network.ChatReportRequest
import com.jalnotro.tuoshuzhe.core.network.ConversationMuteRequest
import com.jalnotro.tuoshuzhe.core.network.ConversationPinRequest
import com.jalnotro.tuoshuzhe.core.network.CreateContactExchangeRequest
import com.jalnotro.tuoshuzhe.core.network.SendChatMessageRequest

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.json.buildJsonObject

/**
 * One shared instance is enough because the class keeps no mutable state between calls.
 */
@Singleton
class DefaultChatRepository @Inject constructor(private val api: ChatApi) : ChatRepository {
    /**
     * Nullable text fields such as avatar, last message, timestamp and block reason become empty
     * strings through orEmpty, so the conversation model never holds null for them. Counts and
     * flags are copied unchanged.
     */
    override suspend fun conversations(): AppResult<List<ChatConversation>> = call {
        requiredData(api.conversations()).map { ChatConversation(it.peerUserId, it.nickname, it.avatar.orEmpty(), it.lastMessage.orEmpty(), it.lastMessageAt.orEmpty(), it.unreadCount, it.likedByMe, it.likedMe, it.pinned, it.muted, it.peerRealNameVerified, it.canChat, it.chatBlockReason.orEmpty()) }
    }
    /**
     * Only peerAvatar and chatBlockReason are defaulted to empty here; the nickname and the
     * verification and block flags are passed through as the server sent them.
     */
    override suspend fun header(peerUserId: String): AppResult<ChatHeader> = call { requiredData(api.header(peerUserId)).let { ChatHeader(it.peerUserId, it.peerNickname, it.peerAvatar.orEmpty(), it.isBlocked, it.currentUserRealNameVerified, it.peerRealNameVerified, it.canChat, it.chatBlockReason.orEmpty()) } }
    /**
     * The response fields are copied one to one into IceBreakingState with no defaults applied.
     */
    override suspend fun iceBreaking(peerUserId: String): AppResult<IceBreakingState> =
        call { requiredData(api.iceBreaking(peerUserId)).let { IceBreakingState(it.isIceBreaking, it.sentCount, it.isLimitReached, it.icebreakerButtonVisible) } }
    /**
     * Only the suggestions list is returned; any other fields in the response data are dropped.
     */
    override suspend fun icebreakerSuggestions(peerUserId: String): AppResult<List<String>> = call { requiredData(api.icebreakers(peerUserId)).suggestions }
    /**
     * The returned Boolean is the server's icebreakerButtonVisible value after the use is
     * recorded, not whether the recording worked. Failure is reported through AppResult instead.
     */
    override suspend fun recordIcebreakerUse(peerUserId: String): AppResult<Boolean> = call { requiredData(api.recordIcebreaker(peerUserId)).icebreakerButtonVisible }
    /**
     * afterId is forwarded unchanged, null included, and each returned item is converted with
     * toModel.
     */
    override suspend fun messages(peerUserId: String, afterId: String?): AppResult<List<ChatMessage>> = call { requiredData(api.messages(peerUserId, afterId)).map { it.toModel() } }
    /**
     * The caller-supplied clientMessageId travels in the request body next to the content, and the
     * message the server returns is what the caller gets.
     */
    override suspend fun send(peerUserId: String, clientMessageId: String, content: String): AppResult<ChatMessage> = call { requiredData(api.send(peerUserId, SendChatMessageRequest(clientMessageId, content))).toModel() }
    /**
     * The body is an empty JSON object. Only the envelope code is checked, so any data in the
     * response is ignored.
     */
    override suspend fun markRead(peerUserId: String): AppResult<Unit> = call { ensureSuccess(api.markRead(peerUserId, buildJsonObject { })) }
    /**
     * The page echoes the requested current and size rather than values from the response, and
     * only total comes from the server. For example, current 2 and size 20 always give a page
     * marked 2 and 20.
     */
    override suspend fun browseHistory(current: Int, size: Int): AppResult<ProfilePage<BrowseHistoryItem>> =
        call { requiredData(api.browseHistory(current, size)).let { page -> ProfilePage(page.records.map { BrowseHistoryItem(it.targetUserId, it.nickname.orEmpty(), it.avatar.orEmpty(), it.gender.orEmpty(), it.age, it.city.orEmpty(), it.browseDate.orEmpty(), it.browseTime.orEmpty()) }, page.total, current, size) } }
    override suspend fun iLiked(current: Int, size: Int): AppResult<ProfilePage<LikeUserItem>> = call { requiredData(api.iLiked(current, size)).let { ProfilePage(it.records.map { item -> item.toModel() }, it.total, current, size) } }
    override suspend fun likedMe(current: Int, size: Int): AppResult<ProfilePage<LikeUserItem>> = call { requiredData(api.likedMe(current, size)).let { ProfilePage(it.records.map { item -> item.toModel() }, it.total, current, size) } }
    override suspend fun sentParentInterests(): AppResult<List<SentParentInterest>> =
        call {
            // Only records are read from the paged response. A missing childProfileBasic leaves
            // the summary null instead of filling it with empty fields.
            requiredData(api.sentParentInterests()).records.map {
                SentParentInterest(it.id, it.childProfileId, it.childProfileNickname.orEmpty(), it.childProfileBasic?.let { b -> ChildProfileSummary(b.id, b.avatar.orEmpty(), b.nickname.orEmpty(), b.gender.orEmpty(), b.age, b.height, b.education.orEmpty(), b.residenceCity.orEmpty()) })
            }
        }

    /**
     * Wraps the server's availableTypes list as is, so an empty list comes back as an empty
     * precheck result and not as a failure.
     */
    override suspend fun contactExchangePrecheck(peerUserId: String): AppResult<ContactExchangePrecheck> =
        call { ContactExchangePrecheck(requiredData(api.contactExchangePrecheck(peerUserId)).availableTypes) }
    override suspend fun createContactExchange(peerUserId: String, contactType: Int): AppResult<ContactExchangeResult> =
        call { requiredData(api.createContactExchange(peerUserId, CreateContactExchangeRequest(contactType))).toModel() }
    override suspend fun withdrawContactExchange(invitationId: String): AppResult<Unit> =
        call { ensureSuccess(api.withdrawContactExchange(invitationId)) }
    override suspend fun ignoreContactExchange(invitationId: String): AppResult<Unit> =
        call { ensureSuccess(api.ignoreContactExchange(invitationId)) }
    /**
     * A null contactValue is placed in the request unchanged.
     */
    override suspend fun acceptContactExchange(invitationId: String, contactValue: String?): AppResult<ContactExchangeResult> =
        call { requiredData(api.acceptContactExchange(invitationId, AcceptContactExchangeRequest(contactValue))).toModel() }

    override suspend fun submitChatReport(
        targetUserId: String,
        reportTypeCode: String,
        reason: String,
        evidenceMessageId: String?,
        imageUrls: List<String>,
    ): AppResult<String> =
        call {
            // ChatReportRequest takes imageUrls before evidenceMessageId, the reverse of this
            // method's parameter order. Only reportId from the response is returned.
            requiredData(
                api.submitChatReport(ChatReportRequest(targetUserId, reportTypeCode, reason, imageUrls, evidenceMessageId)),
            ).reportId
        }

    override suspend fun blockUser(targetUserId: String): AppResult<Unit> = call { ensureSuccess(api.blockUser(targetUserId)) }
    override suspend fun unblockUser(targetUserId: String): AppResult<Unit> = call { ensureSuccess(api.unblockUser(targetUserId)) }
    /**
     * targetNickname is passed without orEmpty, unlike the avatar and blockedAt fields.
     */
    override suspend fun blacklist(current: Int, size: Int): AppResult<ProfilePage<BlacklistItem>> =
        call { requiredData(api.blacklist(current, size)).let { page -> ProfilePage(page.records.map { BlacklistItem(it.targetUserId, it.targetNickname, it.targetAvatar.orEmpty(), it.blockedAt.orEmpty()) }, page.total, current, size) } }
    override suspend fun recall(messageId: String): AppResult<Unit> = call { ensureSuccess(api.recall(messageId)) }
    override suspend fun resonance(peerUserId: String): AppResult<List<String>> =
        call { requiredData(api.resonance(peerUserId)).topics }
    /**
     * Sends the wanted pinned state instead of a toggle, so repeating a call with the same value
     * asks for the same end state.
     */
    override suspend fun pinConversation(peerUserId: String, pinned: Boolean): AppResult<Unit> =
        call { ensureSuccess(api.pin(peerUserId, ConversationPinRequest(pinned))) }
    /**
     * Like pinning, this sends the target muted state and not a toggle.
     */
    override suspend fun muteConversation(peerUserId: String, muted: Boolean): AppResult<Unit> =
        call { ensureSuccess(api.mute(peerUserId, ConversationMuteRequest(muted))) }
    override suspend fun deleteConversation(peerUserId: String): AppResult<Unit> =
        call { ensureSuccess(api.deleteConversation(peerUserId)) }

    /**
     * runCatching also catches CancellationException, which AppErrorMapper rethrows so a cancelled
     * request ends the caller's coroutine. Every other throwable, including ApiException from the
     * helpers below, is turned into a Failure here.
     */
    private suspend fun <T> call(block: suspend () -> T): AppResult<T> = runCatching { block() }.fold({ AppResult.Success(it) }, { AppResult.Failure(AppErrorMapper.fromThrowable(it)) })
    /**
     * Only null data is treated as failure; the code is not checked here. A code of 0 with null
     * data still throws ApiException carrying that 0, and non-null data is returned even if the
     * code is an error.
     */
    private fun <T> requiredData(envelope: ApiEnvelope<T>): T = envelope.data ?: throw ApiException(envelope.code, envelope.errorTag, envelope.message)
    /**
     * Both 0 and 200 count as success, so a code of 404 throws while 200 passes. The data is never
     * read, which lets endpoints that return no data pass this check.
     */
    private fun ensureSuccess(envelope: ApiEnvelope<*>) { if (envelope.code != 0 && envelope.code != 200) throw ApiException(envelope.code, envelope.errorTag, envelope.message) }
}
