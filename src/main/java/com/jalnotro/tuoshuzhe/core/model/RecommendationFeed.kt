/*
 * Immutable feed state: gating flags, the daily quota, pool status, the card list with its index,
 * and optional current and next cards.
 */
package com.jalnotro.tuoshuzhe.core.model

data class RecommendationFeed(
    val verified: Boolean,
    val profileCompleted: Boolean,
    val identitySelectionRequired: Boolean,
    val daily: RecommendationDailyStatus,
    val poolEmpty: Boolean,
    val noMoreCandidates: Boolean,
    val currentIndex: Int,
    val cards: List<RecommendationCard>,
    val current: RecommendationCard?,
    val next: RecommendationCard?
)
