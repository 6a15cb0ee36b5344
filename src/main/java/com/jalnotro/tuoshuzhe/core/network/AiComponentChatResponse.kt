/*
 * Serializable result pairing the user message with the assistant message.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiComponentChatResponse(
    val userMessage: AiMessageResponse,
    val assistantMessage: AiMessageResponse
)
