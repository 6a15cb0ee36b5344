/*
 * Pairs a user chat message with an assistant chat message as one reply.
 */
package com.jalnotro.tuoshuzhe.core.model

data class AiComponentReply(
    val userMessage: AiChatMessage,
    val assistantMessage: AiChatMessage,
)
