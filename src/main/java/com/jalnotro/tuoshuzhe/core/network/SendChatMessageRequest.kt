/*
 * Chat send request body with client-side id, content, and a type defaulting to text.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SendChatMessageRequest(
    val clientMessageId: String,
    val content: String,
    val messageType: String = "text"
)
