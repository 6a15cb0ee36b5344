/*
 * Models the chat header returned by the network layer: the peer's identity, block state,
 * real-name verification of both users, and whether chatting is allowed.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so any field missing from the decoded data becomes empty, null or
 * false, and chatting stays disallowed.
 */
@Serializable
data class ChatHeaderResponse(
    val peerUserId: String = "",
    val peerNickname: String = "",
    val peerAvatar: String? = null,
    /** 是否存在拉黑关系 */
    val isBlocked: Boolean = false,
    /** 当前用户是否已通过实名认证 */
    val currentUserRealNameVerified: Boolean = false,
    /** 对方是否已通过实名认证 */
    val peerRealNameVerified: Boolean = false,
    /** 是否允许发起/继续聊天 */
    val canChat: Boolean = false,
    /** 不可聊天原因 */
    val chatBlockReason: String? = null,
)
