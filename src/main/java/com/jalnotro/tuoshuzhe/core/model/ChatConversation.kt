/*
 * Summarizes one conversation with a peer: the latest message, the unread count, like, pin and
 * mute flags, and whether chatting is allowed, with a reason string.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ChatConversation(
    val peerUserId: String,
    val nickname: String,
    val avatar: String,
    val lastMessage: String,
    val lastMessageAt: String,
    val unreadCount: Int,
    val likedByMe: Boolean,
    val likedMe: Boolean,
    val pinned: Boolean,
    val muted: Boolean,
    val peerRealNameVerified: Boolean,
    val canChat: Boolean,
    val chatBlockReason: String
)
