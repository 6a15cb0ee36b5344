/*
 * Renders the AI chat tab from AiChatViewModel's state. When the daily report is visible, it
 * returns early and draws only the report page. Otherwise a LazyColumn shows the fixed header
 * items, then the optional identity, loading and history rows, then the messages and any error,
 * all above a send row. Every user action goes straight to a view-model method. Beyond the list's
 * scroll state, the screen keeps no state of its own.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.AiIdentityOption
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreenSingletons.backIcon
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreenSingletons.brandHeroItem
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreenSingletons.chatBubbleText
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreenSingletons.emptyReportText
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreenSingletons.historyEndItem
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreenSingletons.introCardItem
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreenSingletons.loadingItem

/**
 * The AI数心旁 tab: the brand head and intro card, the identity choice while onboarding is
 * required, the conversation with its older pages, and the input row; the daily report replaces
 * the chat while it is open.
 */
@Composable
fun AiChatScreen(
    modifier: Modifier = Modifier,
    onOpenRecommend: () -> Unit = {},
    onOpenProfile: (String) -> Unit = {},
) {
    // viewModel() scopes the view model to the nearest ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val viewModel: AiChatViewModel = viewModel()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    if (state.dailyReportVisible) {
        DailyReport(state, onClose = viewModel::closeDailyReport, modifier = modifier)
        // The early return takes the chat list out of composition, so its remembered scroll state
        // is dropped. When the report closes, the list is recreated and the effect below runs
        // again, scrolling to the last message.
        return
    }
    val messages = state.messages
    val listState = rememberLazyListState()
    // The items above the messages: hero, intro card, identity choice, loading, older-history row.
    val headerCount = 2 + listOf(state.onboardingRequired, state.loading || state.loadingOlder, state.hasMore || messages.isNotEmpty()).count { it }
    // A new latest message (sent, answered or streaming in) scrolls the list to it.
    LaunchedEffect(messages.lastOrNull()?.id) {
        // For example, with onboarding off, nothing loading, hasMore true and five messages,
        // headerCount is 2 + 1 = 3, so the last message is item 3 + 4 = 7. The guard skips an
        // empty list, where lastIndex would be -1.
        if (messages.isNotEmpty()) listState.scrollToItem(headerCount + messages.lastIndex)
    }
    Column(modifier.fillMaxSize()) {
        // weight(1f) gives the list only the height that SendRow leaves, so the input row stays at
        // the bottom.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item(content = brandHeroItem)
            item(content = introCardItem)
            if (state.onboardingRequired) {
                item { IdentityChoice(state.identityOptions, onSelect = viewModel::selectIdentity) }
            }
            // One loading row serves both the first load and the paging of older messages.
            if (state.loading || state.loadingOlder) item(content = loadingItem)
            // The older-messages button and the history-end row never appear together. The end row
            // shows only when nothing more can be loaded and at least one message exists.
            // headerCount counts this slot once for either case.
            if (state.hasMore) {
                item {
                    TextButton(onClick = viewModel::loadOlder, modifier = Modifier.fillMaxWidth()) {
                        Text("查看更早的消息", color = Rose)
                    }
                }
            } else if (messages.isNotEmpty()) {
                item(content = historyEndItem)
            }
            // The row content is called from a lambda: the class cannot itself stand in for a
            // composable lambda at run time.
            val rowContent = AiChatScreenItemContent(
                items = messages,
                state = state,
                onAction = { code, action, value -> viewModel.componentAction(code, action, value) },
                onFormAction = { code, action, value, payload ->
                    // The mate preference form is saved to the profile before the chat goes on.
                    if (code == "mate-preference") viewModel.savePreferenceAndContinue(code, action, value, payload)
                    else viewModel.componentAction(code, action, value, payload)
                },
                onOpenRecommend = onOpenRecommend,
                onOpenProfile = onOpenProfile,
            )
            // Keying by message id keeps each row's remembered state attached to its message when
            // older pages are inserted above. contentType lets rows of the same type reuse each
            // other's compositions.
            items(
                count = messages.size,
                key = AiChatScreenItemKey({ it.id }, messages),
                contentType = AiChatScreenItemContentType(AiChatScreenItemNullContentType, messages),
            ) { index -> rowContent(this, index) }
            // The error is the last item, so it appears under the newest message instead of
            // replacing the conversation.
            state.error?.let { error ->
                item { Text(error, color = Rose, fontSize = 13.sp) }
            }
        }
        // While sending is true, the send pill ignores taps.
        SendRow(state.input, state.sending, onInput = viewModel::updateInput, onSend = viewModel::sendText)
    }
}

/**
 * Shown while onboarding is required: the assistant's prompt and one card per find intent.
 */
@Composable
private fun IdentityChoice(options: List<AiIdentityOption>, onSelect: (AiIdentityOption) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            Modifier.clip(RoundedCornerShape(12.dp)).background(Card).border(0.5.dp, SxpOutline, RoundedCornerShape(12.dp))
                .padding(horizontal = 13.dp, vertical = 10.dp),
        ) { chatBubbleText() }
        // Each option becomes one clickable card, in list order. A tap passes the whole option,
        // not only its code, to onSelect.
        options.forEach { option ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Card)
                    .border(0.5.dp, SxpOutline, RoundedCornerShape(12.dp)).clickable { onSelect(option) }.padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon follows the option code. The null contentDescription marks it
                // decorative, so screen readers read only the label.
                Image(painterResource(intentIcon(option.code)), null, Modifier.size(40.dp))
                Text(option.label, Modifier.padding(start = 12.dp), color = SxpText, fontSize = 15.sp)
            }
        }
    }
}

/**
 * Maps each known find-intent code to its illustration. Any other code falls back to the companion
 * icon.
 */
private fun intentIcon(code: String): Int = when (code) {
    "find_female" -> R.drawable.ai_intent_find_female
    "find_male" -> R.drawable.ai_intent_find_male
    "find_son_in_law" -> R.drawable.ai_intent_find_son_in_law
    "find_daughter_in_law" -> R.drawable.ai_intent_find_daughter_in_law
    else -> R.drawable.ai_intent_find_companion
}

/**
 * The input pill and the send pill, in the shape of the shell's send row.
 */
@Composable
private fun SendRow(input: String, sending: Boolean, onInput: (String) -> Unit, onSend: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both container colours match and both indicators are transparent, so the field stays a
        // flat pill whether or not it is focused.
        TextField(
            value = input,
            onValueChange = onInput,
            modifier = Modifier.weight(1f),
            placeholder = { Text("说说你心中的TA", fontSize = 13.sp) },
            shape = RoundedCornerShape(24.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color(0xFFEDE6DE),
                unfocusedContainerColor = Color(0xFFEDE6DE),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        // The send control is a clickable Text. Its background turns to the secondary text colour
        // while a send is in flight.
        Text(
            "发送",
            modifier = Modifier.clip(RoundedCornerShape(24.dp))
                .background(if (sending) SxpTextSecondary else SxpDeepRose)
                .clickable(enabled = !sending, onClick = onSend)
                .padding(horizontal = 28.dp, vertical = 13.dp),
            color = Color.White,
            fontSize = 13.sp,
        )
    }
}

/**
 * The daily report page: back, title, then the summary and one card per item, or the report's own
 * loading state, error or empty text.
 */
@Composable
private fun DailyReport(state: AiChatUiState, onClose: () -> Unit, modifier: Modifier) {
    val report = state.dailyReport
    Column(modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose, content = backIcon)
            // ifBlank turns a blank title into null, so the elvis also falls back to the default
            // heading for a blank title, not only a missing one.
            Text(report?.title?.ifBlank { null } ?: "今日报告", color = SxpText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The branch order sets precedence. Loading beats an error, an error beats the empty
            // text, and only a report with at least one item shows the summary and cards.
            when {
                state.dailyReportLoading -> item(content = loadingItem)
                state.dailyReportError != null -> item { Text(state.dailyReportError, color = Rose, fontSize = 14.sp) }
                report == null || report.items.isEmpty() -> item(content = emptyReportText)
                else -> {
                    // The date and summary share one line, separated by two spaces.
                    item { Text("${report.reportDate}  ${report.summary}", color = SxpTextSecondary, fontSize = 13.sp) }
                    val itemContent = DailyReportItemContent(report.items)
                    items(
                        count = report.items.size,
                        contentType = DailyReportItemContentType(DailyReportItemNullContentType, report.items),
                    ) { index -> itemContent(this, index) }
                }
            }
        }
    }
}
