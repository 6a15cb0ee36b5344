/*
 * Serializable chat request keyed by component code; every other field defaults to empty, so
 * callers may omit it.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class AiComponentChatRequest(
    val componentCode: String,
    val selectedValue: String = "",
    val interactionId: String = "",
    val action: String = "",
    val payload: Map<String, JsonElement> = emptyMap()
)
