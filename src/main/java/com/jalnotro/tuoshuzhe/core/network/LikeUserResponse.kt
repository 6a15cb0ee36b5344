package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * 我喜欢的 / 喜欢我的 用户
 */
@Serializable
data class LikeUserResponse(
    val userId: String = "",
    val avatar: String? = null,
    val maskedNickname: String = "",
    val age: Int? = null,
    val residence: String? = null,
    val likeStatus: String = "",
    val hasChatSession: Boolean = false,
    val operateTime: String? = null,
    val isNew: Boolean = false
)
