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
 * Single immutable snapshot of the message screen; each panel (parent notifications, chat, browse
 * history, liked, liked-me, assistant, contact exchange, report) keeps its own loading flag and
 * error string, so a failure in one panel never clears another's data. Paged lists start at page 0
 * with hasMore true, so the first load is always attempted; loadingMore flags are separate from
 * the initial loading flags so a list can keep showing its items while the next page is fetched.
 * String fields default to "" rather than null, so an empty input, phone, WeChat id or invitation
 * id must be treated as unset. Nullable messages and errors are one-shot texts that stay visible
 * until a new state replaces them.
 */
data class ChatUiState(
    val parentIntent: Boolean = false,
    val messageContextLoaded: Boolean = false,
    val loadingParentNotifications: Boolean = false,
    val parentNotifications: List<ParentInterestNotification> = emptyList(),
    val selectedParentNotificationId: String? = null,
    val selectedParentNotification: ParentInterestNotification? = null,
    val loadingParentNotificationDetail: Boolean = false,
    val parentNotificationError: String? = null,
    val loadingParentShare: Boolean = false,
    val parentShareInvitation: ParentShareInvitation? = null,
    val loading: Boolean = false,
    val loadingDetail: Boolean = false,
    val sending: Boolean = false,
    val loadingSuggestions: Boolean = false,
    val conversations: List<ChatConversation> = emptyList(),
    val selectedPeerId: String? = null,
    val header: ChatHeader? = null,
    val iceBreaking: IceBreakingState? = null,
    val messages: List<ChatMessage> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val input: String = "",
    val errorMessage: String? = null,
    val message: String? = null,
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
    val loadingAssistant: Boolean = false,
    val sentParentInterests: List<SentParentInterest> = emptyList(),
    val assistantError: String? = null,
    val contactExchangeOpen: Boolean = false,
    val contactExchangeLoading: Boolean = false,
    val contactTypes: List<Int> = emptyList(),
    val contactPhone: String = "",
    val contactWechat: String = "",
    val contactExchangeError: String? = null,
    val acceptExchangeOpen: Boolean = false,
    val acceptInvitationId: String = "",
    val acceptContactType: Int = 0,
    val reportOpen: Boolean = false,
    val reportImageUrls: List<String> = emptyList(),
    val reportTypeCode: String = "",
    val reportReason: String = "",
    val reportError: String? = null,
    val actionLoading: Boolean = false,
    val resonanceTopics: List<String> = emptyList(),
)
