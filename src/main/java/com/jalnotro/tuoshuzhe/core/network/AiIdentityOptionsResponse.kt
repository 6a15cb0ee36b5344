/*
 * Decodes a list of AI identity options; an absent options field yields an empty list.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiIdentityOptionsResponse(
    val options: List<AiIdentityOptionResponse> = emptyList(),
)
