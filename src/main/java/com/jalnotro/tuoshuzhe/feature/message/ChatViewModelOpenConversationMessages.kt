/*
 * Loads a conversation's messages from the chat repository by its peer user id, passing the result
 * through.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.ChatMessage

internal suspend fun ChatViewModel.openConversationMessages(conversation: ChatConversation): AppResult<List<ChatMessage>> =
    repository.messages(conversation.peerUserId)
