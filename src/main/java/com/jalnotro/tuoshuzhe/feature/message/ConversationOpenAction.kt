/*
 * Binds one conversation to an open callback, so calling it with no arguments opens that
 * conversation.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.ChatConversation

private class ConversationOpenAction(
    private val onOpen: (ChatConversation) -> Unit,
    private val conversation: ChatConversation,
) : () -> Unit {
    override fun invoke() {
        onOpen(conversation)
    }
}
