/*
 * Describes one component by its code, with optional JSON data; position defaults to "in_stream".
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.json.JsonElement

data class AiComponent(
    val code: String,
    val data: JsonElement?,
    val position: String = "in_stream",
)
