/*
 * Holds one chat conversation summary as a kotlinx.serialization class, covering the peer, the
 * last message, unread count, like and pin flags, and whether chatting is allowed.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys still decode; a missing canChat reads as false.
 */
@Serializable
data class ChatConversationResponse(
    val peerUserId: String = "",
    val nickname: String = "",
    val avatar: String? = null,
    val lastMessage: String? = null,
    val lastMessageAt: String? = null,
    val unreadCount: Int = 0,
    val likedByMe: Boolean = false,
    val likedMe: Boolean = false,
    val pinned: Boolean = false,
    val muted: Boolean = false,
    val peerRealNameVerified: Boolean = false,
    val canChat: Boolean = false,
    val chatBlockReason: String? = null,
)
