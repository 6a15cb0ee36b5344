/*
 * Serializable request body holding one flag that sets a conversation's muted state.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ConversationMuteRequest(
    val muted: Boolean,
)
