package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
internal data class ConversationMuteRequest(
    val muted: Boolean,
)
