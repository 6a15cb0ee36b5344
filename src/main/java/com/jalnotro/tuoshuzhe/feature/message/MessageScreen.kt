/*
 * Builds the chat tab UI on top of ChatViewModel. MessageScreen collects the state and picks one
 * route per frame; every other composable here only reads ChatUiState and forwards taps to
 * view-model methods. Loads start from the UI, through LaunchedEffect keys (the pager page and the
 * selected peer) and the paging footers, and their results come back only through the state. Local
 * remembered state covers only the pager, the scroll position, the emoji toggle and the chosen
 * exchange type, so each is lost when its route leaves the composition.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalnotro.tuoshuzhe.chatEmptyItem
import com.jalnotro.tuoshuzhe.core.designsystem.component.SxpLoading
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.SentParentInterest
import kotlinx.coroutines.launch
import com.jalnotro.tuoshuzhe.feature.message.ChatScreenSingletons as Singletons

/** The pages of the normal (non-parent) message home. */
private val MESSAGE_PAGES = listOf("消息", "我喜欢的", "喜欢我的", "浏览记录")

/** Chat report types offered in the report dialog: code to label. */
private val CHAT_REPORT_TYPES = listOf(
    "harassment" to "骚扰",
    "fraud" to "诈骗",
    "abuse" to "辱骂",
    "vulgar" to "色情低俗",
    "other" to "其他",
)

/**
 * The emojis offered in the chat detail's emoji row, in display order; tapping one passes it to
 * addEmoji.
 */
private val EMOJIS = listOf("😀", "😊", "😂", "😍", "👍", "🌹", "🎉", "🤝")

/**
 * The 聊天 tab. The view model's own selection fields are its routes: an open conversation, the
 * system assistant, a parent notification, else the home (parent notifications for a parent
 * identity, the conversation / likes / browse pages otherwise).
 */
@Composable
fun MessageScreen(modifier: Modifier = Modifier, viewModel: ChatViewModel = viewModel()) {
    // collectAsState recomposes the screen on each new ChatUiState, so every branch below is
    // chosen again from the latest state.
    val state by viewModel.state.collectAsState()
    Column(modifier.fillMaxSize()) {
        Column(Modifier.weight(1f)) {
            // Branch order sets priority. The contact-exchange and report panels replace even an
            // open chat, and the chat, assistant and notification-detail routes show before
            // contextLoaded is checked.
            when {
                state.showContactExchangeDialog -> ContactExchangePanel(state, viewModel)
                state.showReportDialog -> ChatReportPanel(state, viewModel)
                state.selectedPeerId != null -> {
                    // Each BackHandler is composed only inside its own branch, so system back
                    // closes just the route currently shown.
                    BackHandler(onBack = viewModel::closeConversation)
                    ChatDetail(state, viewModel)
                }
                state.systemAssistantOpen -> {
                    BackHandler(onBack = viewModel::closeSystemAssistant)
                    SystemAssistant(state, viewModel::closeSystemAssistant)
                }
                state.isParent && state.selectedParentNotificationId != null -> {
                    BackHandler(onBack = viewModel::closeParentNotification)
                    ParentNotificationDetail(state, viewModel)
                }
                // The home routes wait for contextLoaded, because the next two branches choose by
                // isParent.
                !state.contextLoaded -> Center("加载中", true)
                state.isParent -> ParentNotifications(state, viewModel)
                else -> MessageHome(state, viewModel)
            }
        }
        // The info line sits below the weighted column, so it shows under every route, the panels
        // included.
        state.info?.let {
            Text(it, Modifier.fillMaxWidth().padding(8.dp), color = SxpDeepRose, fontSize = 13.sp)
        }
    }
    // The accept dialog is composed outside the column, so it can appear over whichever route is
    // showing.
    if (state.showAcceptExchangeDialog) AcceptExchangeDialog(state, viewModel)
}

@Composable
private fun TitleBar(title: String, onBack: (() -> Unit)?, actions: @Composable () -> Unit = {}) {
    // The title takes weight(1f), which pushes the actions to the right edge. When onBack is null,
    // no back button is drawn.
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) IconButton(onClick = onBack, content = Singletons.backIcon)
        Text(
            title,
            Modifier.weight(1f).padding(horizontal = 12.dp),
            color = SxpText,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        actions()
    }
}

@Composable
private fun MessageHome(state: ChatUiState, viewModel: ChatViewModel) {
    // The page count comes from MESSAGE_PAGES, so the tab row, the load effect and the pager's
    // when must all keep the same page order.
    val pagerState = rememberPagerState { MESSAGE_PAGES.size }
    val scope = rememberCoroutineScope()
    // Each page (re)loads from its first page when it is shown.
    LaunchedEffect(pagerState.currentPage) {
        // Because the key is currentPage, this also runs on first composition and loads the
        // conversations.
        when (pagerState.currentPage) {
            0 -> viewModel.refreshConversations()
            1 -> viewModel.loadILiked(reset = true)
            2 -> viewModel.loadLikedMe(reset = true)
            3 -> viewModel.loadBrowseHistory(reset = true)
        }
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp)) {
        // Tapping a label scrolls the pager through scrollToConversationPage. The highlight
        // follows pagerState.currentPage, not the tap.
        MESSAGE_PAGES.forEachIndexed { index, label ->
            Text(
                label,
                Modifier.clickable { scope.launch { scrollToConversationPage(pagerState, index) } }.padding(horizontal = 10.dp),
                color = if (pagerState.currentPage == index) SxpRose else SxpTextSecondary,
                fontSize = 15.sp,
                fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
    HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
        LazyColumn(Modifier.fillMaxSize()) {
            when (page) {
                0 -> conversationPage(state, viewModel)
                // The liked page passes showNewBadge false and the liked-me page passes true, so
                // NEW marks appear only on liked-me. The trailing lambdas load the next page
                // without reset.
                1 -> likePage(state.likedUsers, state.loadingLiked, state.likedError, state.likedHasMore, state.loadingMoreLiked, false, viewModel) { viewModel.loadILiked() }
                2 -> likePage(state.likedMeUsers, state.loadingLikedMe, state.likedMeError, state.likedMeHasMore, state.loadingMoreLikedMe, true, viewModel) { viewModel.loadLikedMe() }
                else -> browsePage(state, viewModel)
            }
        }
    }
}

/**
 * The 系统助手 entry is always the first item, whatever the loading, error or empty state of the list.
 * Conversation rows are keyed by peerUserId, which LazyColumn requires to be unique.
 */
private fun LazyListScope.conversationPage(state: ChatUiState, viewModel: ChatViewModel) {
    item {
        Text(
            "系统助手",
            Modifier.fillMaxWidth().clickable(onClick = viewModel::openSystemAssistant).padding(16.dp),
            color = SxpText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    // An error shows above the list without hiding the rows already loaded.
    state.error?.let { item { Center(it) } }
    when {
        // The spinner replaces the list only when nothing has loaded yet, so a refresh over
        // existing rows keeps them visible.
        state.conversationsLoading && state.conversations.isEmpty() -> item { Center("加载中", true) }
        state.conversations.isEmpty() -> item(content = chatEmptyItem)
        else -> items(state.conversations.size, key = { state.conversations[it].peerUserId }) { index ->
            ConversationListItem(this, index, state.conversations, viewModel::openConversation)
        }
    }
}

/**
 * Shared by both like pages; the caller supplies the list, its flags and the next-page loader.
 * Rows are keyed by userId, so a user may appear only once in each list.
 */
private fun LazyListScope.likePage(
    users: List<com.jalnotro.tuoshuzhe.core.model.LikeUserItem>,
    loading: Boolean,
    error: String?,
    hasMore: Boolean,
    loadingMore: Boolean,
    showNewBadge: Boolean,
    viewModel: ChatViewModel,
    loadMore: () -> Unit,
) {
    error?.let { item { Center(it) } }
    when {
        // As on the conversation page, the spinner shows only while the list is empty.
        loading && users.isEmpty() -> item { Center("加载中", true) }
        users.isEmpty() -> item { Center("暂无记录") }
        else -> {
            items(users.size, key = { users[it].userId }) { index ->
                LikeUserListItem(this, index, users, showNewBadge, viewModel::openLikeUser)
            }
            // The footer follows the rows only when at least one row exists.
            pagingFooter(hasMore, loadingMore, loadMore)
        }
    }
}

/**
 * Works like likePage, but browse rows have no key, so they are tracked by position.
 */
private fun LazyListScope.browsePage(state: ChatUiState, viewModel: ChatViewModel) {
    state.browseError?.let { item { Center(it) } }
    when {
        state.loadingBrowse && state.browseHistory.isEmpty() -> item { Center("加载中", true) }
        state.browseHistory.isEmpty() -> item { Center("暂无浏览记录") }
        else -> {
            // The content function is built once per build of this page and called for each index.
            val content = BrowseHistoryItemsItemContent(state.browseHistory)
            items(state.browseHistory.size) { index -> content(this, index) }
            pagingFooter(state.browseHasMore, state.loadingMoreBrowse) { viewModel.loadBrowseHistory() }
        }
    }
}

/**
 * loadingMore is checked first, so while a page loads the load-more link is replaced by a spinner
 * and cannot be tapped twice. With neither flag set, the no-more item ends the list.
 */
private fun LazyListScope.pagingFooter(hasMore: Boolean, loadingMore: Boolean, loadMore: () -> Unit) {
    when {
        loadingMore -> item { Center("加载中", true) }
        hasMore -> item {
            Text(
                "加载更多",
                Modifier.fillMaxWidth().clickable(onClick = loadMore).padding(vertical = 14.dp),
                color = SxpTextSecondary,
                fontSize = 13.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            )
        }
        else -> item(content = Singletons.noMoreItem)
    }
}

/**
 * The ColumnScope receiver lets the message list take weight(1f), so the title, action rows and
 * input stay in place while only the list scrolls.
 */
@Composable
private fun ColumnScope.ChatDetail(state: ChatUiState, viewModel: ChatViewModel) {
    val header = state.header
    val listState = rememberLazyListState()
    // emojiOpen and the list state live only in this composition. Opening the report or exchange
    // panel replaces ChatDetail, so both reset when the chat comes back.
    var emojiOpen by remember { mutableStateOf(false) }
    // Resonance reloads whenever the selected peer changes, and each time the chat enters the
    // composition.
    LaunchedEffect(state.selectedPeerId) { viewModel.loadResonance() }
    // Keyed on the message count: appending a 21st message scrolls to index 20, while changes that
    // keep the count do not scroll.
    LaunchedEffect(state.messages.size) {
        if (state.messages.isNotEmpty()) listState.scrollToItem(state.messages.lastIndex)
    }
    // The pin and mute labels come from this peer's entry in the conversation list; if the peer is
    // not in the list, both read as off.
    val pinned = state.conversations.firstOrNull { it.peerUserId == state.selectedPeerId }?.pinned == true
    val muted = state.conversations.firstOrNull { it.peerUserId == state.selectedPeerId }?.muted == true
    TitleBar(header?.nickname ?: "聊天", viewModel::closeConversation)
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
        ChatAction(if (pinned) "取消置顶" else "置顶", viewModel::pinCurrent)
        ChatAction(if (muted) "关闭免打扰" else "免打扰", viewModel::muteCurrent)
        ChatAction("删除会话", viewModel::deleteCurrent)
        ChatAction("举报", viewModel::openReport)
        ChatAction(if (header?.blocked == true) "移出小黑屋" else "拉黑", viewModel::toggleBlacklist)
    }
    // The block reason shows only when the header says chatting is not allowed and gives a reason.
    if (header != null && !header.canChat && header.chatBlockReason.isNotBlank()) {
        Text(header.chatBlockReason, Modifier.padding(horizontal = 16.dp), color = SxpDeepRose, fontSize = 13.sp)
    }
    if (state.resonance.isNotEmpty()) {
        Text("共同点：" + state.resonance.joinToString("、"), Modifier.padding(horizontal = 16.dp, vertical = 4.dp), color = SxpTextSecondary, fontSize = 13.sp)
    }
    // state.error is the same field the conversation page shows, so an error set there also
    // appears here.
    state.error?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = SxpDeepRose, fontSize = 13.sp) }
    val content = ChatDetailItemsItemContent(state.messages, state, viewModel::retry, viewModel)
    LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
        // The loading spinner is an extra item above the messages, so messages already loaded stay
        // listed while it shows.
        if (state.conversationLoading) item { Center("加载中", true) }
        // Items are keyed by message id, which must be unique among the loaded messages.
        items(state.messages.size, key = { state.messages[it].id }) { index -> content(this, index) }
    }
    // The icebreaker button needs the icebreaking info to be present and to allow it. Its label
    // switches to 生成中… while suggestions load.
    if (state.icebreaking?.icebreakerButtonVisible == true) {
        Row(Modifier.padding(horizontal = 16.dp)) {
            ChatAction(if (state.loadingSuggestions) "生成中…" else "破冰建议", viewModel::loadIcebreakers)
        }
    }
    // Each suggestion is a full-width tap target passed to selectSuggestion.
    state.icebreakerSuggestions.forEach { suggestion ->
        Text(
            suggestion,
            Modifier.fillMaxWidth().clickable { viewModel.selectSuggestion(suggestion) }.padding(horizontal = 16.dp, vertical = 6.dp),
            color = SxpText,
            fontSize = 13.sp,
        )
    }
    // While toggled on, the emoji row shows between the suggestions and the input.
    if (emojiOpen) {
        Row(Modifier.padding(horizontal = 12.dp)) {
            EMOJIS.forEach { emoji ->
                Text(emoji, Modifier.clickable { viewModel.addEmoji(emoji) }.padding(6.dp), fontSize = 20.sp)
            }
        }
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { emojiOpen = !emojiOpen }, content = Singletons.emojiIcon)
        // The field grows to 4 lines and then scrolls. Its value is state.input, so every edit
        // goes through updateInput.
        OutlinedTextField(
            value = state.input,
            onValueChange = viewModel::updateInput,
            modifier = Modifier.weight(1f),
            placeholder = { Text("说点什么…") },
            maxLines = 4,
        )
        ChatAction("交换", viewModel::openContactExchange)
        ChatAction("发送", viewModel::send)
    }
}

/**
 * A compact text button used for all chat-detail actions.
 */
@Composable
private fun ChatAction(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(label, fontSize = 13.sp) }
}

/** The contact exchange form, shown over the chat while open: own phone / WeChat, then the type to invite. */
@Composable
private fun ContactExchangePanel(state: ChatUiState, viewModel: ChatViewModel) {
    // System back closes the panel the same way as the cancel button.
    BackHandler(onBack = viewModel::closeContactExchange)
    // The chosen type is local and starts at 0. The exchange button stays disabled until a type
    // from contactAvailableTypes is picked, unless 0 itself is offered.
    var type by remember { mutableIntStateOf(0) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Singletons.contactExchangeTitle()
        // The spinner shows above the fields without disabling them.
        if (state.loadingContactExchange) SxpLoading()
        OutlinedTextField(
            value = state.contactPhone,
            onValueChange = viewModel::updateContactPhone,
            label = Singletons.phoneLabel,
            placeholder = Singletons.phonePlaceholder,
            singleLine = true,
        )
        OutlinedTextField(
            value = state.contactWechat,
            onValueChange = viewModel::updateContactWechat,
            label = Singletons.wechatLabel,
            placeholder = Singletons.wechatPlaceholder,
            singleLine = true,
        )
        // Saving your own phone and WeChat is a separate action from sending the invitation.
        TextButton(onClick = viewModel::saveContactDetails, content = Singletons.saveContactLabel)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            state.contactAvailableTypes.forEach { available ->
                Choice("交换" + contactTypeLabel(available), type == available) { type = available }
            }
        }
        state.contactExchangeError?.let { Text(it, color = SxpDeepRose, fontSize = 13.sp) }
        Row {
            TextButton(onClick = viewModel::closeContactExchange, content = Singletons.contactCancelLabel)
            // Enabled only for an offered type and while no exchange request is loading; the
            // selected type is passed unchanged.
            TextButton(
                onClick = { viewModel.inviteContactType(type) },
                enabled = type in state.contactAvailableTypes && !state.loadingContactExchange,
                content = Singletons.exchangeLabel,
            )
        }
    }
}

/** One selectable option: the selected one is bold and rose. */
@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is tappable.
    Text(
        label,
        Modifier.clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 6.dp),
        color = if (selected) SxpRose else SxpTextSecondary,
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
    )
}

/**
 * Maps the contact type codes of exchange invitations to labels: 1 gives 手机号, 2 gives 微信号, and
 * anything else gives 联系方式, including the 0 a bubble uses when the type is missing.
 */
private fun contactTypeLabel(type: Int): String = when (type) {
    1 -> "手机号"
    2 -> "微信号"
    else -> "联系方式"
}

@Composable
private fun AcceptExchangeDialog(state: ChatUiState, viewModel: ChatViewModel) {
    // Tapping outside or pressing back only closes the dialog through closeAcceptExchange, while
    // the dismiss button calls ignoreExchange. Accept is disabled while a request is loading.
    AlertDialog(
        onDismissRequest = viewModel::closeAcceptExchange,
        title = Singletons.acceptExchangeTitle,
        text = {
            Column {
                // Uses the contact type stored on the state for the invitation being answered.
                Text("对方邀请与你交换${contactTypeLabel(state.acceptExchangeContactType)}")
                state.contactExchangeError?.let { Text(it, color = SxpDeepRose, fontSize = 13.sp) }
            }
        },
        confirmButton = { TextButton(onClick = viewModel::acceptExchange, enabled = !state.loadingContactExchange, content = Singletons.acceptExchangeLabel) },
        dismissButton = { TextButton(onClick = viewModel::ignoreExchange, content = Singletons.ignoreExchangeLabel) },
    )
}

/** The chat report form, shown over the chat while open: type, reason and up to 9 images. */
@Composable
private fun ChatReportPanel(state: ChatUiState, viewModel: ChatViewModel) {
    // System back closes the report form like its cancel button.
    BackHandler(onBack = viewModel::closeReport)
    val context = LocalContext.current
    // A cancelled pick returns a null uri, and nothing happens. Otherwise the whole file is read
    // into memory and uploaded with the resolver's MIME type, or image/jpeg when the resolver
    // reports none.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // openInputStream can return null, in which case nothing is uploaded.
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            if (bytes != null) viewModel.uploadReportImage(bytes, context.contentResolver.getType(uri) ?: "image/jpeg")
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Singletons.reportTitle()
        Row {
            // The selected type is matched by code; the labels are for display only.
            CHAT_REPORT_TYPES.forEach { (code, label) ->
                Choice(label, state.reportTypeCode == code) { viewModel.selectReportType(code) }
            }
        }
        OutlinedTextField(
            value = state.reportReason,
            onValueChange = viewModel::updateReportReason,
            label = Singletons.reportReasonLabel,
            placeholder = Singletons.reportReasonPlaceholder,
            minLines = 3,
        )
        state.reportImageUrls.forEach { url ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                coil3.compose.AsyncImage(model = url, contentDescription = null, modifier = Modifier.size(40.dp))
                TextButton(onClick = { viewModel.removeReportImage(url) }) { Text("移除图片") }
            }
        }
        // The add button disappears once 9 images are attached; with 3 attached it reads
        // 添加图片（3/9）.
        if (state.reportImageUrls.size < 9) {
            TextButton(onClick = { picker.launch("image/*") }, enabled = !state.submittingReport) { Text("添加图片（${state.reportImageUrls.size}/9）") }
        }
        state.reportError?.let { Text(it, color = SxpDeepRose, fontSize = 13.sp) }
        Row {
            TextButton(onClick = viewModel::closeReport, content = Singletons.reportCancelLabel)
            // Submit is disabled while a submission is in progress; cancel stays available.
            TextButton(onClick = viewModel::submitReport, enabled = !state.submittingReport, content = Singletons.submitReportLabel)
        }
    }
}

/**
 * Shows the system assistant: two fixed items, then the profile cards the user has sent, each row
 * keyed by its interest id.
 */
@Composable
private fun SystemAssistant(state: ChatUiState, onBack: () -> Unit) {
    TitleBar("系统助手", onBack)
    val items: List<Any?> = state.systemParentInterests
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The two fixed items always come first, even while the list loads or fails.
        item(content = Singletons.safeRelayCardItem)
        item(content = Singletons.relayNoticeItem)
        // Loading takes precedence over an error, and an error over the empty state, so unlike the
        // other lists the loading item hides any loaded rows.
        when {
            state.systemParentInterestLoading -> item(content = Singletons.profileCardsLoadingItem)
            state.systemParentInterestError != null -> item { Center(state.systemParentInterestError) }
            items.isEmpty() -> item(content = Singletons.noSentProfileCardsItem)
            else -> items(
                items.size,
                key = { index -> SystemAssistantItemKey({ (it as SentParentInterest).id }, items)(index)!! },
                contentType = SystemAssistantItemContentType(SystemAssistantNoContentType, items),
            ) { index -> SentParentInterestRow(items[index] as SentParentInterest) }
        }
    }
}

/** One child profile card the user sent through the safe relay channel. */
@Composable
private fun SentParentInterestRow(interest: SentParentInterest) {
    // Without the basic profile, only the header line is shown.
    val basic = interest.childProfileBasic
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text("已发送资料卡：${interest.childProfileNickname}", color = SxpText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        if (basic != null) {
            // Blank fields and a null age are dropped: 女, 26, a blank city and 本科 give 女 · 26岁 ·
            // 本科.
            Text(
                listOfNotNull(basic.gender.ifBlank { null }, basic.age?.let { "${it}岁" }, basic.residenceCity.ifBlank { null }, basic.education.ifBlank { null })
                    .joinToString(" · "),
                color = SxpTextSecondary,
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * The home for a parent identity: a list with no back button, whose rows are keyed by notification
 * id and opened through openParentNotification.
 */
@Composable
private fun ParentNotifications(state: ChatUiState, viewModel: ChatViewModel) {
    TitleBar("家长通知", null)
    val items: List<Any?> = state.parentNotifications
    LazyColumn(Modifier.fillMaxSize()) {
        state.parentError?.let { item { Center(it) } }
        when {
            // The spinner replaces the list only while the list is empty.
            state.parentsLoading && items.isEmpty() -> item { Center("加载中", true) }
            items.isEmpty() -> item {
                // The empty state stacks the flower image over the note. Center adds its own 40dp
                // vertical padding on top of this column's 40dp top padding.
                Column(Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(painterResource(R.drawable.parent_flower), contentDescription = null, modifier = Modifier.size(64.dp))
                    Center("暂时还没有人对孩子的资料感兴趣")
                }
            }
            else -> items(
                items.size,
                key = { index -> ParentNotificationItemKey({ (it as com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification).id }, items)(index)!! },
                contentType = ParentNotificationItemContentType({ null }, items),
                itemContent = { index -> ParentNotificationItemContent(items, viewModel::openParentNotification)(this, index) },
            )
        }
    }
}

@Composable
private fun ParentNotificationDetail(state: ChatUiState, viewModel: ChatViewModel) {
    // Back here closes only the detail and returns to the notification list.
    TitleBar("通知详情", viewModel::closeParentNotification)
    val detail = state.parentDetail
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        when {
            // Loading is checked first. With no detail, the parent error is shown if one is set,
            // otherwise 通知不存在.
            state.parentDetailLoading -> Center("加载中", true)
            detail == null -> Center(state.parentError ?: "通知不存在")
            else -> {
                // The row is reused from the list with an empty click action, so tapping it here
                // does nothing.
                ParentNotificationRow(detail) {}
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(painterResource(R.drawable.parent_safety_shield), contentDescription = null, modifier = Modifier.size(24.dp))
                    Text("平台将安全转达双方意向，请勿私下转账。", Modifier.padding(start = 8.dp), color = SxpTextSecondary, fontSize = 13.sp)
                }
                val share = state.parentShareInvitation
                // Until a share invitation is loaded, a button requests one; once it is present,
                // its title, path and optional expiry replace the button.
                if (share == null) {
                    TextButton(onClick = viewModel::loadParentShareInvitation, enabled = !state.loadingParentShare) {
                        Text(if (state.loadingParentShare) "生成中…" else "生成分享邀请")
                    }
                } else {
                    Text(share.shareTitle, color = SxpText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(share.sharePath, color = SxpTextSecondary, fontSize = 12.sp)
                    // expiresAt is shown as received, without formatting.
                    share.expiresAt?.let { Text("有效期至 $it", color = SxpTextSecondary, fontSize = 12.sp) }
                }
            }
        }
    }
}
