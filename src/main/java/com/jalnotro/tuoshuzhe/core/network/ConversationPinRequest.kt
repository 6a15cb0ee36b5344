/*
 * Serializable request body holding one flag that sets a conversation's pinned state.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ConversationPinRequest(
    val pinned: Boolean,
)
