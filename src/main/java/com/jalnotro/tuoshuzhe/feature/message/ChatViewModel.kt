/*
 * Drives the chat and "my messages" screens from one immutable ChatUiState held in a StateFlow,
 * and every action replaces it with a copy. On creation it reads the flow snapshot's intent code
 * once to pick parent mode, which loads parent notifications, or ordinary mode, which loads
 * conversations. Most actions follow one pattern: set a loading flag, launch a coroutine on
 * viewModelScope, call a repository, then fold the AppResult back into state. Opening a
 * conversation fetches the header, messages and icebreaking data in parallel, marks the chat read
 * and starts a 5-second poll; sending shows a local echo first and keeps a retry payload keyed by
 * its local id. Results that arrive late are dropped when the selected peer or notification id has
 * changed, and displayMessage turns every AppError into user-facing text.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.AiChatRepository
import com.jalnotro.tuoshuzhe.core.data.ChatRepository
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.ChatHeader
import com.jalnotro.tuoshuzhe.core.model.ChatMessage
import com.jalnotro.tuoshuzhe.core.model.LikeUserItem
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * 聊天 / 我的消息 ViewModel。
 *
 * - 非家长身份：拉会话列表，支持进入会话聊天。
 * - 家长身份：拉家长通知列表，可进入通知详情与分享邀请。
 * - 聊天轮询：进入会话后每 5 秒增量拉取新消息。
 * - 发送：携带 client_msg_id，发送前先本地回显，失败可重试。
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    internal val repository: ChatRepository,
    internal val profileRepository: ProfileRepository,
    // 家长身份判定来源：flow snapshot 的 intent_code
    private val aiChatRepository: AiChatRepository,
) : ViewModel() {

    /**
     * Single source of truth for the UI. Most writes copy `_state.value` as read at write time, so
     * fields that other coroutines changed in the meantime are kept. The paging loaders instead
     * copy a snapshot taken before their launch.
     */
    internal val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Holds at most one polling loop. openConversation, closeConversation and startPolling each
     * cancel it before anything else happens.
     */
    private var pollingJob: Job? = null
    /**
     * Maps a local echo id to its (clientMsgId, content) pair. sendInternal adds an entry and only
     * a successful send removes it, so a failed message can be resent with the same client id.
     */
    private val retryPayloads = mutableMapOf<String, Pair<String, String>>()

    /**
     * Runs on construction, so the parent or ordinary mode is decided before the screen triggers
     * any list load of its own.
     */
    init {
        loadMessageContext()
    }

    private fun loadMessageContext() {
        viewModelScope.launch {
            // flow snapshot 的 intent_code 属于家长类 → 家长通知；否则走普通消息。
            when (val snapshot = aiChatRepository.flowSnapshot()) {
                is AppResult.Success -> {
                    // Parent mode only when the intent code is one of the two codes in
                    // PARENT_INTENT_CODES. For example, "find_son_in_law" gives true, and any
                    // other code gives false.
                    val isParent = PARENT_INTENT_CODES.contains(snapshot.value.intentCode)
                    // contextLoaded is set before the list request starts, so the UI can pick
                    // which list to show while that list is still loading.
                    _state.value = _state.value.copy(
                        isParent = isParent,
                        contextLoaded = true,
                    )
                    // Only one of the two lists is loaded here; the other stays in whatever state
                    // it already had.
                    if (isParent) {
                        refreshParentNotifications()
                    } else {
                        refreshConversations()
                    }
                }
                is AppResult.Failure -> {
                    // snapshot 拉不到时不改身份，继续加载普通消息。
                    _state.value = _state.value.copy(
                        contextLoaded = true,
                    )
                    // A snapshot failure leaves isParent as it was and falls back to the ordinary
                    // conversation list.
                    refreshConversations()
                }
            }
        }
    }

    // ---- 家长身份：解析通知消息 ---------------------------------------------

    fun refreshParentNotifications() {
        // Each call launches its own request with no in-flight check. If refreshes overlap,
        // whichever finishes last writes the list or the error.
        viewModelScope.launch {
            _state.value = _state.value.copy(parentsLoading = true, parentError = null)
            when (val result = profileRepository.parentNotifications()) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    parentsLoading = false,
                    parentNotifications = result.value,
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    parentsLoading = false,
                    parentError = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Blank ids are ignored, so no detail request is made for them.
     */
    fun openParentNotification(id: String) {
        if (id.isBlank()) return
        // The selection is written synchronously before the launch, so the stale check after the
        // request has the newest id to compare against.
        _state.value = _state.value.copy(
            selectedParentNotificationId = id,
            parentDetailLoading = true,
            parentError = null,
        )
        viewModelScope.launch {
            val result = profileRepository.parentNotification(id)
            // A notification opened meanwhile owns the detail now.
            if (_state.value.selectedParentNotificationId != id) return@launch
            // Both branches write only when the id still matches, so a late response cannot clear
            // the loading flag of a newer detail request.
            when (result) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    parentDetailLoading = false,
                    parentDetail = result.value,
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    parentDetailLoading = false,
                    parentError = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Clears the selection together with its detail, error and share invitation, then reloads the
     * list.
     */
    fun closeParentNotification() {
        _state.value = _state.value.copy(
            selectedParentNotificationId = null,
            parentDetail = null,
            parentError = null,
            parentShareInvitation = null,
        )
        refreshParentNotifications()
    }

    /**
     * Needs an open notification. The loadingParentShare flag makes repeated taps return early
     * while a request is pending.
     */
    fun loadParentShareInvitation() {
        val id = _state.value.selectedParentNotificationId ?: return
        if (_state.value.loadingParentShare) return
        viewModelScope.launch {
            _state.value = _state.value.copy(loadingParentShare = true)
            // A failure is shown through the general info message rather than parentError, so the
            // open detail view stays as it is.
            when (val result = profileRepository.parentShareInvitation(id)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    loadingParentShare = false,
                    // Kept only while its own notification is still open.
                    parentShareInvitation = result.value.takeIf { _state.value.selectedParentNotificationId == id },
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    loadingParentShare = false,
                    info = result.error.displayMessage(),
                )
            }
        }
    }

    // ---- 浏览历史 -------------------------------------------------------------

    fun loadBrowseHistory(reset: Boolean = false) {
        // Snapshot taken before the launch. Both the loading-state write and the appended list are
        // built from it, so the list grows from the records known at call time.
        val st = _state.value
        if (st.loadingBrowse || st.loadingMoreBrowse) return
        // Paging stops once a page has loaded and the server said there is no more; reset bypasses
        // this and starts from page 1.
        if (!reset && st.browsePage > 0 && !st.browseHasMore) return
        // Examples: browsePage 0 gives 1; browsePage 3 without reset gives 4; any reset gives 1.
        val page = if (reset) 1 else if (st.browsePage == 0) 1 else st.browsePage + 1
        viewModelScope.launch {
            // The first page or a reset shows the full loading state, and later pages show the
            // load-more state. For example, browsePage 3 without reset sets only
            // loadingMoreBrowse.
            _state.value = st.copy(
                loadingBrowse = reset || st.browsePage == 0,
                loadingMoreBrowse = !reset && st.browsePage > 0,
                browseError = null,
            )
            when (val r = repository.browseHistory(page)) {
                is AppResult.Success -> {
                    // browsePage comes from the server's `current` rather than from the requested
                    // page. Page 1 replaces the list and any other page appends to the snapshot's
                    // list.
                    _state.value = _state.value.copy(
                        loadingBrowse = false,
                        loadingMoreBrowse = false,
                        browsePage = r.value.current,
                        browseHasMore = r.value.hasMore,
                        browseHistory = if (page == 1) r.value.records else st.browseHistory + r.value.records,
                    )
                }
                is AppResult.Failure -> _state.value = _state.value.copy(
                    loadingBrowse = false,
                    loadingMoreBrowse = false,
                    browseError = r.error.displayMessage(),
                )
            }
        }
    }

    // ---- 我喜欢 / 喜欢我 ------------------------------------------------------

    fun loadILiked(reset: Boolean = false) = loadLikes(likedMe = false, reset = reset)

    fun loadLikedMe(reset: Boolean = false) = loadLikes(likedMe = true, reset = reset)

    /**
     * Shared pager for the two like lists. likedMe decides which group of page, hasMore, loading,
     * list and error fields is read and written.
     */
    private fun loadLikes(likedMe: Boolean, reset: Boolean) {
        val st = _state.value
        val page = if (likedMe) st.likedMePage else st.likedPage
        val hasMore = if (likedMe) st.likedMeHasMore else st.likedHasMore
        val loading = if (likedMe) st.loadingLikedMe else st.loadingLiked
        val loadingMore = if (likedMe) st.loadingMoreLikedMe else st.loadingMoreLiked
        if (loading || loadingMore) return
        if (!reset && page > 0 && !hasMore) return
        // Same page rule as browse history: a reset or nothing loaded yet gives page 1, otherwise
        // the next page.
        val next = if (reset) 1 else if (page == 0) 1 else page + 1
        viewModelScope.launch {
            _state.value = if (likedMe) st.copy(
                loadingLikedMe = reset || page == 0,
                loadingMoreLikedMe = !reset && page > 0,
                likedMeError = null,
            ) else st.copy(
                loadingLiked = reset || page == 0,
                loadingMoreLiked = !reset && page > 0,
                likedError = null,
            )
            val result = if (likedMe) repository.likedMe(next) else repository.iLiked(next)
            when (result) {
                is AppResult.Success -> {
                    // Flags and page come from the current state, but appended records are added
                    // to the list from the pre-launch snapshot `st`.
                    val cur = _state.value
                    _state.value = if (likedMe) cur.copy(
                        loadingLikedMe = false,
                        loadingMoreLikedMe = false,
                        likedMePage = result.value.current,
                        likedMeHasMore = result.value.hasMore,
                        likedMeUsers = if (next == 1) result.value.records else st.likedMeUsers + result.value.records,
                    ) else cur.copy(
                        loadingLiked = false,
                        loadingMoreLiked = false,
                        likedPage = result.value.current,
                        likedHasMore = result.value.hasMore,
                        likedUsers = if (next == 1) result.value.records else st.likedUsers + result.value.records,
                    )
                }
                is AppResult.Failure -> _state.value = if (likedMe) _state.value.copy(
                    loadingLikedMe = false,
                    loadingMoreLikedMe = false,
                    likedMeError = result.error.displayMessage(),
                ) else _state.value.copy(
                    loadingLiked = false,
                    loadingMoreLiked = false,
                    likedError = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Turns a liked user into a conversation so it follows the normal openConversation path. The
     * mutual flag is true only when likeStatus is exactly "MUTUAL".
     */
    fun openLikeUser(user: LikeUserItem) {
        openConversation(
            ChatConversation(
                user.userId,
                user.maskedNickname,
                user.avatar,
                "",
                user.operateTime,
                0,
                true,
                user.likeStatus == "MUTUAL",
                false,
                false,
                false,
                user.hasChatSession,
                "",
            ),
        )
    }

    /**
     * Opens the panel and sets the loading flag at once, then fetches the parent interests this
     * user has sent.
     */
    fun openSystemAssistant() {
        _state.value = _state.value.copy(
            systemAssistantOpen = true,
            systemParentInterestLoading = true,
            systemParentInterestError = null,
        )
        viewModelScope.launch {
            when (val r = repository.sentParentInterests()) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    systemParentInterestLoading = false,
                    systemParentInterests = r.value,
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    systemParentInterestLoading = false,
                    systemParentInterestError = r.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Only hides the panel; interests already loaded stay in state and are fetched again on the
     * next open.
     */
    fun closeSystemAssistant() {
        _state.value = _state.value.copy(
            systemAssistantOpen = false,
        )
    }

    // ---- 会话列表 ------------------------------------------------------------

    fun refreshConversations() {
        // Uses the same `error` field as the open chat, so a list failure and a chat failure
        // overwrite each other.
        viewModelScope.launch {
            _state.value = _state.value.copy(conversationsLoading = true, error = null)
            when (val result = repository.conversations()) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    conversationsLoading = false,
                    conversations = result.value,
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    conversationsLoading = false,
                    error = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Cancels the old peer's poll first, so it cannot append messages into the new chat. The reset
     * is synchronous, so the screen switches before any network call.
     */
    fun openConversation(conversation: ChatConversation) {
        pollingJob?.cancel()
        _state.value = _state.value.copy(
            selectedPeerId = conversation.peerUserId,
            messages = emptyList(),
            icebreakerSuggestions = emptyList(),
            error = null,
            conversationLoading = true,
        )
        viewModelScope.launch {
            // The three requests start together; awaiting them one after another below does not
            // run them in sequence.
            val headerResult = async { repository.header(conversation.peerUserId) }
            val messagesResult = async { repository.messages(conversation.peerUserId) }
            val icebreakingResult = async { repository.iceBreaking(conversation.peerUserId) }
            val header = headerResult.await()
            val messages = messagesResult.await()
            val icebreaking = icebreakingResult.await()
            // Another conversation opened (or this one closed) meanwhile owns the state now.
            if (_state.value.selectedPeerId != conversation.peerUserId) return@launch
            // If the header fails, a fallback is built from the conversation's own nickname,
            // avatar, verification and chat-permission fields, so the chat still renders.
            val headerValue = (header as? AppResult.Success)?.value ?: ChatHeader(
                conversation.peerUserId,
                conversation.nickname,
                conversation.avatar,
                false,
                true,
                conversation.peerRealNameVerified,
                conversation.canChat,
                conversation.chatBlockReason,
            )
            // A failed message load shows an empty chat, and a failed icebreaking load leaves it
            // null.
            val msgValue = (messages as? AppResult.Success)?.value ?: emptyList()
            val iceValue = (icebreaking as? AppResult.Success)?.value
            // The first failure in header, messages, icebreaking order supplies the error. For
            // example, if messages and icebreaking both fail, the messages error is shown.
            val error = listOf(header, messages, icebreaking).filterIsInstance<AppResult.Failure>()
                .firstOrNull()
                ?.error
                ?.displayMessage()
            _state.value = _state.value.copy(
                conversationLoading = false,
                header = headerValue,
                messages = msgValue,
                icebreaking = iceValue,
                error = error,
            )
            // 标记已读 + 启动轮询
            repository.markRead(conversation.peerUserId)
            // The poll starts only after the initial load and read mark, and only for the peer
            // that passed the stale check above.
            startPolling(conversation.peerUserId)
        }
    }

    fun openPeer(peerUserId: String) {
        // A blank id, or the peer already open, is ignored, so the open chat is not wiped and
        // reloaded.
        if (peerUserId.isBlank() || _state.value.selectedPeerId == peerUserId) return
        // Placeholder conversation titled "聊天". Once the header request succeeds, the server
        // header replaces these blank fields.
        openConversation(
            ChatConversation(
                peerUserId,
                "聊天",
                "",
                "",
                "",
                0,
                false,
                false,
                false,
                false,
                false,
                false,
                "",
            ),
        )
    }

    /**
     * Stopping the poll before clearing selectedPeerId means no tick can append to the chat being
     * closed; the list is then reloaded.
     */
    fun closeConversation() {
        pollingJob?.cancel()
        _state.value = _state.value.copy(
            selectedPeerId = null,
            header = null,
            messages = emptyList(),
            input = "",
            error = null,
            icebreakerSuggestions = emptyList(),
        )
        refreshConversations()
    }

    fun updateInput(value: String) {
        // Input is capped at 2,000 characters; longer pasted text is cut.
        _state.value = _state.value.copy(input = value.take(2_000))
    }

    fun send() {
        // Sending needs an open peer, non-blank trimmed text, no send in flight, and a header
        // whose canChat is true; a null header also blocks.
        val peer = _state.value.selectedPeerId ?: return
        val content = _state.value.input.trim()
        if (content.isBlank() || _state.value.sending) return
        if (_state.value.header?.canChat != true) return
        // Two ids are made: clientMsgId goes to the server with the message, and the "local-" id
        // only tags the echo, which polling skips when picking its cursor.
        val clientMsgId = UUID.randomUUID().toString()
        val localId = "local-${UUID.randomUUID()}"
        // The input box is cleared at once. The text survives in retryPayloads if the send fails.
        _state.value = _state.value.copy(input = "")
        sendInternal(peer, clientMsgId, content, localId)
    }

    fun retry(localId: String) {
        // An unknown local id, or no open peer, does nothing. Otherwise the failed echo is removed
        // and the message is sent again with its original client id and local id.
        val (clientId, content) = retryPayloads[localId] ?: return
        val peer = _state.value.selectedPeerId ?: return
        _state.value = _state.value.copy(
            messages = _state.value.messages.filterNot { it.id == localId },
        )
        sendInternal(peer, clientId, content, localId)
    }

    // ---- 破冰建议 / 共振 ------------------------------------------------------

    fun loadIcebreakers() {
        // Needs an open peer, and loadingSuggestions makes repeated taps return early while a
        // request is pending.
        val peer = _state.value.selectedPeerId ?: return
        if (_state.value.loadingSuggestions) return
        viewModelScope.launch {
            _state.value = _state.value.copy(loadingSuggestions = true)
            when (val r = repository.icebreakerSuggestions(peer)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    loadingSuggestions = false,
                    icebreakerSuggestions = r.value,
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    loadingSuggestions = false,
                    info = r.error.displayMessage(),
                )
            }
        }
    }

    /** 选用建议→填入输入框，并上报一次建议使用 */
    fun selectSuggestion(text: String) {
        // The suggestion replaces the whole input and the list is cleared. The usage report runs
        // in the background and its result is ignored.
        val peer = _state.value.selectedPeerId ?: return
        _state.value = _state.value.copy(input = text, icebreakerSuggestions = emptyList())
        viewModelScope.launch { repository.recordIcebreakerUse(peer) }
    }

    fun addEmoji(value: String) {
        // The emoji is appended first and the result is then cut to 2,000 characters. For example,
        // 1,999 characters plus a 2-character emoji keeps only the first 2,000.
        _state.value = _state.value.copy(input = (_state.value.input + value).take(2_000))
    }

    /**
     * Has no loading guard, so each tap makes its own request and the last one to finish sets
     * `resonance`.
     */
    fun loadResonance() {
        val peer = _state.value.selectedPeerId ?: return
        viewModelScope.launch {
            when (val r = repository.resonance(peer)) {
                is AppResult.Success -> _state.value = _state.value.copy(resonance = r.value)
                is AppResult.Failure -> _state.value = _state.value.copy(info = r.error.displayMessage())
            }
        }
    }

    /**
     * The message is marked recalled locally only after the server confirms. The list is searched
     * by id without checking which peer is open.
     */
    fun recallMessage(messageId: String) {
        viewModelScope.launch {
            when (val r = repository.recall(messageId)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    messages = _state.value.messages.map {
                        if (it.id == messageId) it.copy(recalled = true) else it
                    },
                )
                is AppResult.Failure -> _state.value = _state.value.copy(info = r.error.displayMessage())
            }
        }
    }

    fun pinCurrent() {
        val peer = _state.value.selectedPeerId ?: return
        // The target is the opposite of the list row's current flag. A peer with no row, as when
        // opened through openPeer, counts as unpinned, so the first toggle pins it.
        val pinned = _state.value.conversations.firstOrNull { it.peerUserId == peer }?.pinned != true
        viewModelScope.launch {
            // On success the list row takes the new flag, so the next toggle reverses it.
            when (val r = repository.pinConversation(peer, pinned)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    conversations = _state.value.conversations.map { if (it.peerUserId == peer) it.copy(pinned = pinned) else it },
                    info = if (pinned) "已置顶" else "已取消置顶",
                )
                is AppResult.Failure -> _state.value = _state.value.copy(info = r.error.displayMessage())
            }
        }
    }

    fun muteCurrent() {
        val peer = _state.value.selectedPeerId ?: return
        // Same toggle rule as pinning: no list row means currently unmuted, so the request turns
        // muting on.
        val muted = _state.value.conversations.firstOrNull { it.peerUserId == peer }?.muted != true
        viewModelScope.launch {
            when (val r = repository.muteConversation(peer, muted)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    conversations = _state.value.conversations.map { if (it.peerUserId == peer) it.copy(muted = muted) else it },
                    info = if (muted) "已开启免打扰" else "已关闭免打扰",
                )
                is AppResult.Failure -> _state.value = _state.value.copy(info = r.error.displayMessage())
            }
        }
    }

    /**
     * A successful delete runs closeConversation, which stops polling, clears the chat and reloads
     * the list without the deleted row.
     */
    fun deleteCurrent() {
        val peer = _state.value.selectedPeerId ?: return
        viewModelScope.launch {
            when (val r = repository.deleteConversation(peer)) {
                is AppResult.Success -> closeConversation()
                is AppResult.Failure -> _state.value = _state.value.copy(info = r.error.displayMessage())
            }
        }
    }

    // ---- 微信/手机号交换 -------------------------------------------------------

    fun openContactExchange() {
        // The dialog opens with a spinner at once. The peer precheck and the user's own profile
        // load in parallel.
        val peer = _state.value.selectedPeerId ?: return
        _state.value = _state.value.copy(
            showContactExchangeDialog = true,
            loadingContactExchange = true,
            contactExchangeError = null,
        )
        viewModelScope.launch {
            val precheck = async { repository.contactExchangePrecheck(peer) }
            val me = async { profileRepository.basicInfo() }
            val precheckResult = precheck.await()
            val meResult = me.await()
            // Only the precheck decides success. A failed profile load just leaves the phone and
            // WeChat fields empty.
            when (precheckResult) {
                is AppResult.Success -> {
                    // Phone and WeChat are read as string primitives from the profile's `fields`
                    // JSON; a missing key gives "".
                    val fields = (meResult as? AppResult.Success)?.value?.fields
                    _state.value = _state.value.copy(
                        loadingContactExchange = false,
                        contactAvailableTypes = precheckResult.value.availableTypes,
                        contactPhone = fields?.get("phone")?.jsonPrimitive?.contentOrNull.orEmpty(),
                        contactWechat = fields?.get("wechat")?.jsonPrimitive?.contentOrNull.orEmpty(),
                    )
                }
                is AppResult.Failure -> _state.value = _state.value.copy(
                    loadingContactExchange = false,
                    contactExchangeError = precheckResult.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Hides the dialog and clears its error; typed phone and WeChat values stay for the next open.
     */
    fun closeContactExchange() {
        _state.value = _state.value.copy(
            showContactExchangeDialog = false,
            contactExchangeError = null,
        )
    }

    /**
     * Keeps digits only, up to 11. For example, "13a8-00" becomes "13800".
     */
    fun updateContactPhone(value: String) {
        _state.value = _state.value.copy(
            contactPhone = value.filter { it.isDigit() }.take(11),
            contactExchangeError = null,
        )
    }

    /**
     * WeChat input is cut to 20 characters; its format is checked only on save.
     */
    fun updateContactWechat(value: String) {
        _state.value = _state.value.copy(
            contactWechat = value.take(20),
            contactExchangeError = null,
        )
    }

    fun saveContactDetails() {
        val phone = _state.value.contactPhone.trim()
        val wechat = _state.value.contactWechat.trim()
        // Checks run in order and the first failure wins. Phone must be 11 digits starting with 1
        // then 3–9. WeChat must start with a letter followed by 5–19 letters, digits, "_" or "-",
        // so "a12345" passes and "12345a" fails.
        val validation = when {
            phone.isBlank() && wechat.isBlank() -> "请至少填写一种联系方式"
            phone.isNotBlank() && !Regex("""^1[3-9]\d{9}$""").matches(phone) -> "请输入正确的 11 位手机号"
            wechat.isNotBlank() && !Regex("""^[a-zA-Z][a-zA-Z0-9_-]{5,19}$""").matches(wechat) ->
                "微信号格式不正确（字母开头，6-20 位）"
            else -> null
        }
        if (validation != null) {
            _state.value = _state.value.copy(contactExchangeError = validation)
            return
        }
        // The spinner is set before the launch so a second tap sees the busy state at once.
        _state.value = _state.value.copy(loadingContactExchange = true)
        viewModelScope.launch {
            // Only non-blank values are sent; an empty field is left out of the body, not sent as
            // "".
            val body = buildJsonObject {
                if (phone.isNotBlank()) put("phone", phone)
                if (wechat.isNotBlank()) put("wechat", wechat)
            }
            // On success the whole dialog reloads through openContactExchange, which refreshes the
            // available types and the saved values and clears the spinner.
            when (val result = profileRepository.saveBasicInfo(body)) {
                is AppResult.Success -> openContactExchange()
                is AppResult.Failure -> _state.value = _state.value.copy(
                    loadingContactExchange = false,
                    contactExchangeError = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * `type` goes to the server unchanged; the dialog closes only on success.
     */
    fun inviteContactType(type: Int) {
        val peer = _state.value.selectedPeerId ?: return
        _state.value = _state.value.copy(loadingContactExchange = true, contactExchangeError = null)
        viewModelScope.launch {
            when (val result = repository.createContactExchange(peer, type)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    showContactExchangeDialog = false,
                    loadingContactExchange = false,
                    info = "交换申请已发送，等待对方确认",
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    loadingContactExchange = false,
                    contactExchangeError = result.error.displayMessage(),
                )
            }
        }
    }

    fun openAcceptExchange(invitationId: String, contactType: Int) {
        // Blank ids are ignored. Otherwise the id and contact type are stored for acceptExchange
        // and ignoreExchange to read.
        if (invitationId.isBlank()) return
        _state.value = _state.value.copy(
            showAcceptExchangeDialog = true,
            acceptInvitationId = invitationId,
            acceptExchangeContactType = contactType,
            contactExchangeError = null,
        )
    }

    fun closeAcceptExchange() {
        _state.value = _state.value.copy(
            showAcceptExchangeDialog = false,
        )
    }

    fun acceptExchange() {
        // Reads the invitation id stored by openAcceptExchange.
        val id = _state.value.acceptInvitationId
        _state.value = _state.value.copy(loadingContactExchange = true)
        viewModelScope.launch {
            when (val result = repository.acceptContactExchange(id)) {
                is AppResult.Success -> {
                    _state.value = _state.value.copy(
                        loadingContactExchange = false,
                        showAcceptExchangeDialog = false,
                        info = "联系方式交换成功",
                    )
                    // After a successful accept the message list reloads at once instead of
                    // waiting up to 5 seconds for the next poll.
                    refreshMessagesNow()
                }
                is AppResult.Failure -> _state.value = _state.value.copy(
                    loadingContactExchange = false,
                    contactExchangeError = result.error.displayMessage(),
                )
            }
        }
    }

    fun ignoreExchange() {
        // Uses the same stored invitation id as acceptExchange; on success only the dialog is
        // hidden.
        val id = _state.value.acceptInvitationId
        viewModelScope.launch {
            when (val result = repository.ignoreContactExchange(id)) {
                is AppResult.Success -> _state.value = _state.value.copy(showAcceptExchangeDialog = false)
                is AppResult.Failure -> _state.value = _state.value.copy(contactExchangeError = result.error.displayMessage())
            }
        }
    }

    fun ignoreExchangeInvitation(invitationId: String) {
        // Blank ids are ignored. After success, every message whose content text contains the id
        // is dropped from the local list.
        if (invitationId.isBlank()) return
        viewModelScope.launch {
            when (val result = repository.ignoreContactExchange(invitationId)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    messages = _state.value.messages.filterNot { it.content.contains(invitationId) },
                )
                is AppResult.Failure -> _state.value = _state.value.copy(info = result.error.displayMessage())
            }
        }
    }

    /**
     * Only reports the outcome through info; the message list is not changed here.
     */
    fun withdrawExchange(invitationId: String) {
        viewModelScope.launch {
            when (val result = repository.withdrawContactExchange(invitationId)) {
                is AppResult.Success -> _state.value = _state.value.copy(info = "邀请已撤回")
                is AppResult.Failure -> _state.value = _state.value.copy(info = result.error.displayMessage())
            }
        }
    }

    // ---- 举报 + 黑名单 ---------------------------------------------------------

    fun openReport() {
        // Each open starts from an empty form: no type, no reason, no images and no error.
        _state.value = _state.value.copy(
            showReportDialog = true,
            reportTypeCode = "",
            reportReason = "",
            reportImageUrls = emptyList(),
            reportError = null,
        )
    }

    fun closeReport() {
        _state.value = _state.value.copy(showReportDialog = false)
    }

    fun selectReportType(code: String) {
        _state.value = _state.value.copy(reportTypeCode = code, reportError = null)
    }

    fun updateReportReason(value: String) {
        // The reason is capped at 1,000 characters, and typing clears any earlier error.
        _state.value = _state.value.copy(reportReason = value.take(1_000), reportError = null)
    }

    fun submitReport() {
        // Needs an open peer plus a type and a non-blank trimmed reason; images are optional.
        val peer = _state.value.selectedPeerId ?: return
        val st = _state.value
        val type = st.reportTypeCode
        val reason = st.reportReason.trim()
        if (type.isBlank() || reason.isBlank()) {
            _state.value = st.copy(reportError = "请选择问题类型并填写详细说明")
            return
        }
        // submittingReport is also the busy flag for image uploads and the blacklist toggle, so
        // all three share one spinner.
        _state.value = st.copy(submittingReport = true)
        viewModelScope.launch {
            when (val result = repository.submitChatReport(peer, type, reason, imageUrls = st.reportImageUrls)) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    submittingReport = false,
                    showReportDialog = false,
                    info = "投诉已提交，我们会尽快处理",
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    submittingReport = false,
                    reportError = result.error.displayMessage(),
                )
            }
        }
    }

    fun uploadReportImage(bytes: ByteArray, mime: String) {
        // At most 9 images; the count is checked when the call is made.
        if (_state.value.reportImageUrls.size >= 9) return
        viewModelScope.launch {
            _state.value = _state.value.copy(submittingReport = true)
            // The file name is built from the current time in milliseconds and always ends in
            // ".jpg", whatever `mime` says.
            val fileName = "chat_report_${System.currentTimeMillis()}.jpg"
            when (val r = profileRepository.uploadReportImage(fileName, mime, bytes)) {
                is AppResult.Success -> {
                    _state.value = _state.value.copy(
                        submittingReport = false,
                        reportImageUrls = _state.value.reportImageUrls + r.value,
                    )
                }
                is AppResult.Failure -> {
                    _state.value = _state.value.copy(
                        submittingReport = false,
                        reportError = r.error.displayMessage(),
                    )
                }
            }
        }
    }

    fun removeReportImage(url: String) {
        // List minus removes only the first entry equal to the url.
        _state.value = _state.value.copy(reportImageUrls = _state.value.reportImageUrls - url)
    }

    fun toggleBlacklist() {
        val peer = _state.value.selectedPeerId ?: return
        // The direction comes from the current header; a null header counts as not blocked, so the
        // call blocks.
        val blocked = _state.value.header?.blocked == true
        _state.value = _state.value.copy(submittingReport = true)
        viewModelScope.launch {
            val result = if (blocked) repository.unblockUser(peer) else repository.blockUser(peer)
            // After an unblock the server's header replaces the one that said chatting was blocked.
            val fresh = if (blocked && result is AppResult.Success) (repository.header(peer) as? AppResult.Success)?.value else null
            // After a block, or when the fresh header fetch fails, the existing header is copied
            // with blocked flipped.
            when (result) {
                is AppResult.Success -> _state.value = _state.value.copy(
                    submittingReport = false,
                    header = fresh ?: _state.value.header?.copy(blocked = !blocked),
                )
                is AppResult.Failure -> _state.value = _state.value.copy(
                    submittingReport = false,
                    info = result.error.displayMessage(),
                )
            }
        }
    }

    // ---- 内部 -----------------------------------------------------------------

    private fun refreshMessagesNow() {
        // Reloads the full message list at once and replaces it only if the same peer is still
        // open when the response arrives.
        val peer = _state.value.selectedPeerId ?: return
        viewModelScope.launch {
            val result = repository.messages(peer)
            if (result is AppResult.Success && _state.value.selectedPeerId == peer) {
                _state.value = _state.value.copy(messages = result.value)
            }
        }
    }

    private fun sendInternal(peerUserId: String, clientMsgId: String, content: String, localId: String) {
        // 本地回显消息，发送成功后用服务端返回的消息替换
        val localMessage = ChatMessage(
            localId,
            peerUserId,
            "",
            "",
            "",
            true,
            content,
            "text",
            "",
            false,
            false,
        )
        // The payload is stored before the request, so a failure or a retry can still find it.
        retryPayloads[localId] = clientMsgId to content
        // Any older echo with this local id is removed before the new one is appended, so a retry
        // moves the message to the end without duplicating it.
        _state.value = _state.value.copy(
            sending = true,
            error = null,
            messages = _state.value.messages.filterNot { it.id == localId } + localMessage,
        )
        viewModelScope.launch {
            when (val result = repository.send(peerUserId, clientMsgId, content)) {
                is AppResult.Success -> {
                    // Success drops the retry payload because this message no longer needs a
                    // resend.
                    retryPayloads.remove(localId)
                    // A poll may have appended the server message already; then the echo is dropped.
                    val polled = _state.value.messages.any { it.id == result.value.id }
                    _state.value = _state.value.copy(
                        sending = false,
                        messages = _state.value.messages.mapNotNull {
                            // The echo is replaced in place by the server message, or dropped when
                            // polling already added it. For example, if the server returns id "m9"
                            // and "m9" is already listed, the echo disappears.
                            if (it.id == localId) result.value.takeUnless { polled } else it
                        },
                    )
                }
                is AppResult.Failure -> _state.value = _state.value.copy(
                    sending = false,
                    info = result.error.displayMessage(),
                    messages = _state.value.messages.map {
                        // On failure the echo stays, marked failed, so retry(localId) can resend
                        // it.
                        if (it.id == localId) it.copy(failed = true) else it
                    },
                )
            }
        }
    }

    /** 启动聊天轮询（每 5 秒增量拉新消息）。 */
    private fun startPolling(peerUserId: String) {
        // Stops any earlier loop, so only one peer is polled at a time.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // The loop ends when the job is cancelled or when the selected peer stops being this
            // one.
            while (isActive && _state.value.selectedPeerId == peerUserId) {
                // The delay comes first, so the first poll runs 5 seconds after the conversation
                // opens.
                delay(5_000)
                // The cursor is the newest message with a server id; local echoes are skipped
                // because the server does not know their ids.
                val last = _state.value.messages.lastOrNull { !it.id.startsWith("local-") }?.id
                val result = repository.messages(peerUserId, last)
                if (result is AppResult.Success && result.value.isNotEmpty()) {
                    // Messages already listed are filtered out by id, and the chat is marked read
                    // only when something new arrived.
                    val existing = _state.value.messages.map { it.id }.toHashSet()
                    _state.value = _state.value.copy(
                        messages = _state.value.messages + result.value.filterNot { it.id in existing },
                    )
                    repository.markRead(peerUserId)
                }
            }
        }
    }
}

/**
 * Intent codes that switch the screen to parent notifications instead of the conversation list.
 */
internal val PARENT_INTENT_CODES = setOf("find_daughter_in_law", "find_son_in_law")

/**
 * Maps each AppError to display text. Validation shows its own message, Server uses a default when
 * its message is null, and the feature errors prefix the feature's name.
 */
internal fun AppError.displayMessage(): String =
    when (this) {
        is AppError.Validation -> message
        is AppError.Server -> message ?: "请求失败，请稍后重试"
        is AppError.Network -> "网络连接异常，请稍后重试"
        // Unauthorized and Forbidden are matched by equality rather than by type, unlike the other
        // cases.
        AppError.Unauthorized -> "登录状态已失效，请重新登录"
        AppError.Forbidden -> "当前操作暂不可用"
        is AppError.FeatureUnavailable -> "${feature}暂不可用"
        is AppError.Disabled -> "${feature}已关闭"
        is AppError.Serialization -> "数据解析失败，请稍后重试"
        is AppError.Unknown -> "发生异常，请稍后重试"
    }
