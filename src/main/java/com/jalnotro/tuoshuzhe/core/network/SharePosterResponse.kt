/*
 * Share-poster reply; absent keys decode as not allowed, no url and zero dimensions.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SharePosterResponse(
    val allowed: Boolean = false,
    val url: String? = null,
    val width: Int = 0,
    val height: Int = 0,
)
