/*
 * Serializable AI component record; absent JSON keys take their defaults, and data stays raw JSON.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class AiComponentResponse(
    val code: String = "",
    val position: String = "in_stream",
    val data: JsonElement? = null,
)
