package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a record missing any key still decodes; nullable text fields
 * become null.
 */
@Serializable
data class BrowseHistoryResponse(
    val targetUserId: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: String? = null,
    val age: Int? = null,
    val city: String? = null,
    val browseDate: String? = null,
    val browseTime: String? = null,
)
