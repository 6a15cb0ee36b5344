package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a reply missing any key still decodes; age stays null when absent.
 */
@Serializable
data class MyPageInfoResponse(
    val userId: String = "",
    val avatar: String? = null,
    val nickname: String = "",
    val memberType: String = "",
    val gender: String? = null,
    val age: Int? = null,
    val verificationStatus: String = "unverified",
    val completenessPercent: Int = 0,
)
