/*
 * Holds one blocked user's display details and the time of blocking, all as plain strings.
 */
package com.jalnotro.tuoshuzhe.core.model

data class BlacklistItem(
    val targetUserId: String,
    val targetNickname: String,
    val targetAvatar: String,
    val blockedAt: String
)
