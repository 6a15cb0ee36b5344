/*
 * One page of AI messages; missing fields decode to an empty list, hasMore false and a null
 * cursor.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiMessagePageResponse(
    val messages: List<AiMessageResponse> = emptyList(),
    val hasMore: Boolean = false,
    val nextCursor: String? = null
)
