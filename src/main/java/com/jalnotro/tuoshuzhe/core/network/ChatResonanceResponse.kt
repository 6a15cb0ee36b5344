package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * A missing topics field decodes to an empty list, never null.
 */
@Serializable
data class ChatResonanceResponse(val topics: List<String> = emptyList())
