/*
 * Index-based key lookup: it takes the conversation at the index and applies the per-item key
 * function to it.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.ChatConversation

private class ConversationListKey(
    private val key: (ChatConversation) -> Any,
    private val items: List<ChatConversation>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
