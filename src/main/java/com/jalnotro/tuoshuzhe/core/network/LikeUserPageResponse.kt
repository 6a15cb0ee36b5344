package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 点赞用户分页列表（带 hasNew） */
@Serializable
data class LikeUserPageResponse(
    val records: List<LikeUserResponse> = emptyList(),
    val total: Long = 0L,
    val current: Int = 1,
    val size: Int = 20,
    val hasNew: Boolean = false
)
