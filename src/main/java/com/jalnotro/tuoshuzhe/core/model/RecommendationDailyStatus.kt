/*
 * Immutable daily recommendation quota: total, used and remaining counts, exhaustion, membership
 * and purchase requirement.
 */
package com.jalnotro.tuoshuzhe.core.model

data class RecommendationDailyStatus(
    val exhausted: Boolean,
    val total: Int,
    val used: Int,
    val remaining: Int,
    val member: Boolean,
    val purchaseRequired: Boolean,
    val purchaseProductCode: String
)
