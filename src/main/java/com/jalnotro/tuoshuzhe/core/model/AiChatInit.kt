/*
 * Initial chat state: visit and onboarding flags, messages, and a nullable paging cursor.
 */
package com.jalnotro.tuoshuzhe.core.model

data class AiChatInit(
    val firstVisit: Boolean,
    val onboardingRequired: Boolean,
    val messages: List<AiChatMessage>,
    val hasMore: Boolean,
    val nextCursor: String?
)
