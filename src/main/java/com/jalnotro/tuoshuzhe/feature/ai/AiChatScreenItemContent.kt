/*
 * Renders one chat message for each lazy-list index by looking it up in a fixed message list and
 * wrapping its row in an entry animation. The class implements the composable item-content
 * function type, so a lazy list can call it with its item scope and index. The scope argument is
 * unused, and every callback is passed straight through to the row.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalnotro.tuoshuzhe.core.model.AiChatMessage
import kotlinx.serialization.json.JsonElement

internal class AiChatScreenItemContent(
    private val items: List<AiChatMessage>,
    private val state: AiChatUiState,
    private val onAction: (String, String, String) -> Unit,
    private val onFormAction: (String, String, String, Map<String, JsonElement>) -> Unit,
    private val onOpenRecommend: () -> Unit,
    private val onOpenProfile: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, and the item count given to the lazy list must equal
        // items.size, or this lookup throws.
        val message = items[index]
        AnimatedAiMessageRow(message = message) {
            MessageRow(
                message = message,
                matePreferences = state.matePreference?.values,
                sending = state.sending,
                onAction = onAction,
                onFormAction = onFormAction,
                onOpenRecommend = onOpenRecommend,
                onOpenProfile = onOpenProfile,
            )
        }
    }
}
