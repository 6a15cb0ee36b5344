/*
 * One serializable blacklist entry: absent user id and nickname default to empty strings, while
 * avatar and blockedAt default to null.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class BlacklistResponse(
    val targetUserId: String = "",
    val targetNickname: String = "",
    val targetAvatar: String? = null,
    val blockedAt: String? = null,
)
