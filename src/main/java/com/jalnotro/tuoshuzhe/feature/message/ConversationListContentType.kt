/*
 * Turns a per-conversation content-type function into an index-based one by looking up the
 * conversation in the list it holds.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.ChatConversation

private class ConversationListContentType(
    private val contentType: (ChatConversation) -> Any?,
    private val items: List<ChatConversation>,
) : (Int) -> Any? {
    /**
     * An index outside items makes this lookup throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
