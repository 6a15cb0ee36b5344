/*
 * Holds one user's display and like-status data; only isNew has a default, false.
 */
package com.jalnotro.tuoshuzhe.core.model

data class LikeUserItem(
    val userId: String,
    val avatar: String,
    val maskedNickname: String,
    val age: Int?,
    val residence: String,
    val likeStatus: String,
    val hasChatSession: Boolean,
    val operateTime: String,
    val isNew: Boolean = false
)
