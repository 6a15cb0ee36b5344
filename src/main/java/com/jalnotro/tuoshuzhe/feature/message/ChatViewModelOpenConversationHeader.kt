/*
 * Fetches a conversation's chat header from the chat repository, keyed only by its peer user id.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.ChatHeader

internal suspend fun ChatViewModel.openConversationHeader(conversation: ChatConversation): AppResult<ChatHeader> =
    repository.header(conversation.peerUserId)
