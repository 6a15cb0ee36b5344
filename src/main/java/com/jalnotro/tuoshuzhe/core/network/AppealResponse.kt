/*
 * Serializable reply whose id and createTime fall back to empty strings when missing.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AppealResponse(
    val id: String = "",
    val createTime: String = "",
)
