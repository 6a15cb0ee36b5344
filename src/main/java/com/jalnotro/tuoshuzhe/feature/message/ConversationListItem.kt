/*
 * Draws one conversation row in a lazy list, finding the conversation by index and sending it to
 * onOpen on click.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.jalnotro.tuoshuzhe.core.model.ChatConversation

@Composable
internal fun ConversationListItem(
    scope: LazyItemScope,
    index: Int,
    items: List<ChatConversation>,
    onOpen: (ChatConversation) -> Unit,
) {
    // The conversation is read from the list given in this composition, so an index outside items
    // throws.
    val conversation = items[index]
    ConversationRow(conversation = conversation, onClick = { onOpen(conversation) })
}
