/*
 * Serializable wrapper for a single URL, which defaults to an empty string when the field is
 * absent.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class UrlResponse(
    val url: String = "",
)
