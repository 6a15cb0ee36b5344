/*
 * Fetches the ice-breaking state for a conversation's peer user id from the chat repository,
 * unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.IceBreakingState

internal suspend fun ChatViewModel.openConversationIce(conversation: ChatConversation): AppResult<IceBreakingState> =
    repository.iceBreaking(conversation.peerUserId)
