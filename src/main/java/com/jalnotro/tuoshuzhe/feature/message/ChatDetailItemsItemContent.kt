/*
 * Draws one chat message for a lazy list: an optional centered 12sp time header, then an animated
 * bubble whose actions go to the view model.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.ChatMessage

internal class ChatDetailItemsItemContent(
    private val items: List<Any?>,
    private val state: ChatUiState,
    private val onRetry: (String) -> Unit,
    private val viewModel: ChatViewModel,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Entries must be ChatMessage; anything else, null included, throws on this cast.
        val item = items[index] as ChatMessage
        // The header check reads state.messages, not items, so the two lists should hold the same
        // messages for the decision to match what is shown.
        if (shouldShowChatTime(state.messages, item)) {
            Text(
                text = formatChatDetailTime(item.sentAt),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                color = SxpTextSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
        // Only retry goes through the caller's onRetry; the exchange and recall callbacks are
        // bound straight to viewModel.
        AnimatedMessageBubble(
            message = item,
            onRetry = onRetry,
            onOpenExchange = viewModel::openAcceptExchange,
            onIgnoreExchange = viewModel::ignoreExchangeInvitation,
            onRecallMessage = viewModel::recallMessage,
            onWithdrawExchange = viewModel::withdrawExchange,
        )
    }
}
