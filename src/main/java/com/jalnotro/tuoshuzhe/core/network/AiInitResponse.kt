/*
 * Decodes the AI init reply: visit flags, a batch of messages, and fields for fetching more.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiInitResponse(
    val firstVisit: Boolean = false,
    val onboardingRequired: Boolean? = null,
    val messages: List<AiMessageResponse> = emptyList(),
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
)
