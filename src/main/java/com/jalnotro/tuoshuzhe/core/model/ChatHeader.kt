/*
 * Immutable value grouping a chat peer's identity, block and verification flags, and chat
 * permission.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ChatHeader(
    val peerUserId: String,
    val nickname: String,
    val avatar: String,
    val blocked: Boolean,
    val currentUserRealNameVerified: Boolean,
    val peerRealNameVerified: Boolean,
    val canChat: Boolean,
    val chatBlockReason: String
)
