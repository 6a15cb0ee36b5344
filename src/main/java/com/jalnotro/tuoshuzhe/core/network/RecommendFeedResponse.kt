/*
 * Models the decoded recommendation feed reply: user and daily status, pool flags, an optional
 * index, and cards as a list or as current and next.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a reply that omits any key still decodes.
 */
@Serializable
data class RecommendFeedResponse(
    val userStatus: RecommendUserStatusResponse = RecommendUserStatusResponse(),
    val dailyStatus: RecommendDailyStatusResponse = RecommendDailyStatusResponse(),
    val poolEmpty: Boolean = false,
    val noMoreCandidates: Boolean = false,
    val currentIndex: Int? = null,
    val cards: List<RecommendCardResponse> = emptyList(),
    val card: RecommendCardResponse? = null,
    val nextCard: RecommendCardResponse? = null
)
