/*
 * Immutable value for one chat message; failed defaults to false, so constructor calls may omit
 * it.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ChatMessage(
    val id: String,
    val peerUserId: String,
    val peerNickname: String,
    val peerAvatar: String,
    val senderId: String,
    val mine: Boolean,
    val content: String,
    val messageType: String,
    val sentAt: String,
    val read: Boolean,
    val recalled: Boolean,
    val failed: Boolean = false
)
