/*
 * Holds every value the chat-related message screens display as one immutable Kotlin data class,
 * so any change yields a new instance through the generated copy() instead of mutating fields. The
 * fields fall into groups: parent interest notifications and sharing, the conversation list with
 * the selected peer's messages and input, three paged user lists, the system assistant, and the
 * contact-exchange, accept-exchange and report dialogs. Every field has a default, so
 * ChatUiState() is a full empty starting state.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.BrowseHistoryItem
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.ChatHeader
import com.jalnotro.tuoshuzhe.core.model.ChatMessage
import com.jalnotro.tuoshuzhe.core.model.IceBreakingState
import com.jalnotro.tuoshuzhe.core.model.LikeUserItem
import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification
import com.jalnotro.tuoshuzhe.core.model.ParentShareInvitation
import com.jalnotro.tuoshuzhe.core.model.SentParentInterest

/**
 * The browse, liked and likedMe lists share one pattern: a first-load flag, a load-more flag, a
 * page counter, a hasMore flag, the items and an error string. Each starts at page 0 with hasMore
 * true and an empty list, so a default instance shows no items but does not mark any list as
 * exhausted. Text fields default to empty strings, acceptExchangeContactType defaults to 0, and
 * optional objects such as header, parentDetail and the error messages default to null.
 */
data class ChatUiState(
    val isParent: Boolean = false,
    val contextLoaded: Boolean = false,
    val parentsLoading: Boolean = false,
    val parentNotifications: List<ParentInterestNotification> = emptyList(),
    val selectedParentNotificationId: String? = null,
    val parentDetail: ParentInterestNotification? = null,
    val parentDetailLoading: Boolean = false,
    val parentError: String? = null,
    val loadingParentShare: Boolean = false,
    val parentShareInvitation: ParentShareInvitation? = null,
    val conversationsLoading: Boolean = false,
    val conversationLoading: Boolean = false,
    val sending: Boolean = false,
    val loadingSuggestions: Boolean = false,
    val conversations: List<ChatConversation> = emptyList(),
    val selectedPeerId: String? = null,
    val header: ChatHeader? = null,
    val icebreaking: IceBreakingState? = null,
    val messages: List<ChatMessage> = emptyList(),
    val icebreakerSuggestions: List<String> = emptyList(),
    val input: String = "",
    val error: String? = null,
    val info: String? = null,
    val loadingBrowse: Boolean = false,
    val loadingMoreBrowse: Boolean = false,
    val browsePage: Int = 0,
    val browseHasMore: Boolean = true,
    val browseHistory: List<BrowseHistoryItem> = emptyList(),
    val browseError: String? = null,
    val loadingLiked: Boolean = false,
    val loadingMoreLiked: Boolean = false,
    val likedPage: Int = 0,
    val likedHasMore: Boolean = true,
    val likedUsers: List<LikeUserItem> = emptyList(),
    val likedError: String? = null,
    val loadingLikedMe: Boolean = false,
    val loadingMoreLikedMe: Boolean = false,
    val likedMePage: Int = 0,
    val likedMeHasMore: Boolean = true,
    val likedMeUsers: List<LikeUserItem> = emptyList(),
    val likedMeError: String? = null,
    val systemAssistantOpen: Boolean = false,
    val systemParentInterestLoading: Boolean = false,
    val systemParentInterests: List<SentParentInterest> = emptyList(),
    val systemParentInterestError: String? = null,
    val showContactExchangeDialog: Boolean = false,
    val loadingContactExchange: Boolean = false,
    val contactAvailableTypes: List<Int> = emptyList(),
    val contactPhone: String = "",
    val contactWechat: String = "",
    val contactExchangeError: String? = null,
    val showAcceptExchangeDialog: Boolean = false,
    val acceptInvitationId: String = "",
    val acceptExchangeContactType: Int = 0,
    val showReportDialog: Boolean = false,
    val reportImageUrls: List<String> = emptyList(),
    val reportTypeCode: String = "",
    val reportReason: String = "",
    val reportError: String? = null,
    val submittingReport: Boolean = false,
    val resonance: List<String> = emptyList(),
)
