/*
 * Holds one chat message decoded by kotlinx.serialization, with the peer's profile and read or
 * recalled flags.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when JSON keys are missing, and messageType
 * falls back to "text".
 */
@Serializable
data class ChatMessageResponse(
    val id: String = "",
    val peerUserId: String = "",
    val peerNickname: String = "",
    val peerAvatar: String? = null,
    val senderId: String = "",
    val mine: Boolean = false,
    val content: String? = null,
    val messageType: String = "text",
    val sentAt: String? = null,
    val read: Boolean = false,
    val recalled: Boolean = false
)
