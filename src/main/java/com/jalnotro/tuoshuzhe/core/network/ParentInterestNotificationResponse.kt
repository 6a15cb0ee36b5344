/*
 * Holds one parent-interest notification decoded with kotlinx.serialization; every field has a
 * default, so absent keys become zero, empty text, null or false.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ParentInterestNotificationResponse(
    val id: Long = 0,
    val childProfileId: Long = 0,
    val childProfileNickname: String = "",
    val fromUserId: Long = 0,
    val fromUserBasic: ParentInterestUserBasicResponse? = null,
    val message: String = "",
    val createdAt: String = "",
    val read: Boolean = false
)
