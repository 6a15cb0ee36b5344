/*
 * Decoded AI message; absent fields take defaults such as role assistant, status normal and no
 * components.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiMessageResponse(
    val id: String = "",
    val role: String = "assistant",
    val content: String = "",
    val status: String = "normal",
    val createdAt: String = "",
    val components: List<AiComponentResponse> = emptyList()
)
