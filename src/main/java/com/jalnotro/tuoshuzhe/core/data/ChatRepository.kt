/*
 * Declares the person-to-person chat operations. These cover the conversation list and per-peer
 * header, message history and sending, read marks, pinning, muting and deleting conversations,
 * blocking, recall and reports. They also cover contact-exchange invitations, icebreakers, and the
 * paginated like, blacklist and browse-history lists. Every call suspends and returns an AppResult
 * instead of throwing. Most calls are keyed by the peer's user id, while the follow-up steps of a
 * contact exchange (accept, ignore, withdraw) are keyed by an invitation id.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.BlacklistItem
import com.jalnotro.tuoshuzhe.core.model.BrowseHistoryItem
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.ChatHeader
import com.jalnotro.tuoshuzhe.core.model.ChatMessage
import com.jalnotro.tuoshuzhe.core.model.ContactExchangePrecheck
import com.jalnotro.tuoshuzhe.core.model.ContactExchangeResult
import com.jalnotro.tuoshuzhe.core.model.IceBreakingState
import com.jalnotro.tuoshuzhe.core.model.LikeUserItem
import com.jalnotro.tuoshuzhe.core.model.SentParentInterest

interface ChatRepository {
    suspend fun conversations(): AppResult<List<ChatConversation>>
    suspend fun header(peerUserId: String): AppResult<ChatHeader>
    /**
     * afterId defaults to null, so a first load needs only the peer id.
     */
    suspend fun messages(
        peerUserId: String,
        afterId: String? = null,
    ): AppResult<List<ChatMessage>>
    /**
     * The caller chooses clientMessageId and sends it with the content. The stored message comes
     * back as a ChatMessage on success.
     */
    suspend fun send(
        peerUserId: String,
        clientMessageId: String,
        content: String,
    ): AppResult<ChatMessage>
    /**
     * Read marks, deletion, pinning and muting all act on the whole conversation with one peer,
     * not on single messages.
     */
    suspend fun markRead(peerUserId: String): AppResult<Unit>
    suspend fun deleteConversation(peerUserId: String): AppResult<Unit>
    suspend fun pinConversation(
        peerUserId: String,
        pinned: Boolean,
    ): AppResult<Unit>
    suspend fun muteConversation(
        peerUserId: String,
        muted: Boolean,
    ): AppResult<Unit>
    suspend fun blockUser(targetUserId: String): AppResult<Unit>
    suspend fun unblockUser(targetUserId: String): AppResult<Unit>
    /**
     * Recall is keyed by a message id rather than a peer id.
     */
    suspend fun recall(messageId: String): AppResult<Unit>
    /**
     * On success this returns a String. evidenceMessageId defaults to null and imageUrls to an
     * empty list, so a report can be filed with only a type code and a reason.
     */
    suspend fun submitChatReport(
        targetUserId: String,
        reportTypeCode: String,
        reason: String,
        evidenceMessageId: String? = null,
        imageUrls: List<String> = emptyList(),
    ): AppResult<String>
    suspend fun contactExchangePrecheck(peerUserId: String): AppResult<ContactExchangePrecheck>
    /**
     * contactType is passed as a plain Int.
     */
    suspend fun createContactExchange(
        peerUserId: String,
        contactType: Int,
    ): AppResult<ContactExchangeResult>
    /**
     * contactValue defaults to null, so an invitation can be accepted without sending a value.
     */
    suspend fun acceptContactExchange(
        invitationId: String,
        contactValue: String? = null,
    ): AppResult<ContactExchangeResult>
    suspend fun ignoreContactExchange(invitationId: String): AppResult<Unit>
    suspend fun withdrawContactExchange(invitationId: String): AppResult<Unit>
    /**
     * The icebreaker calls differ in result: iceBreaking returns a state, icebreakerSuggestions
     * returns text lines, and recordIcebreakerUse reports a Boolean.
     */
    suspend fun iceBreaking(peerUserId: String): AppResult<IceBreakingState>
    suspend fun icebreakerSuggestions(peerUserId: String): AppResult<List<String>>
    suspend fun recordIcebreakerUse(peerUserId: String): AppResult<Boolean>
    suspend fun resonance(peerUserId: String): AppResult<List<String>>

    /** Lists users who liked the current user, paginated. */
    suspend fun likedMe(
        current: Int = 1,
        size: Int = 20,
    ): AppResult<ProfilePage<LikeUserItem>>

    /** Lists users the current user liked, paginated. */
    suspend fun iLiked(
        current: Int = 1,
        size: Int = 20,
    ): AppResult<ProfilePage<LikeUserItem>>

    /** Lists the current user's blocked users. */
    suspend fun blacklist(
        current: Int = 1,
        size: Int = 20,
    ): AppResult<ProfilePage<BlacklistItem>>

    /** Lists the current user's browse history, paginated. */
    suspend fun browseHistory(
        current: Int = 1,
        size: Int = 20,
    ): AppResult<ProfilePage<BrowseHistoryItem>>

    /**
     * Unlike the like, blacklist and history lists, this one takes no page arguments and returns a
     * plain list.
     */
    suspend fun sentParentInterests(): AppResult<List<SentParentInterest>>
}
