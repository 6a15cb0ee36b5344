package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload missing any key still decodes; absent fields become null.
 */
@Serializable
data class ParentInterestUserBasicResponse(
    val maskedName: String? = null,
    val avatar: String? = null,
    val gender: String? = null,
    val age: Int? = null,
    val city: String? = null,
    val education: String? = null,
)
