package com.jalnotro.tuoshuzhe.core.model

/**
 * 个人资料、个人中心等 UI 模型
 */

data class MyProfile(
    val userId: String,
    val avatar: String,
    val nickname: String,
    val memberType: String,
    val gender: String,
    val age: Int?,
    val verified: Boolean,
    val completenessPercent: Int
)
