/*
 * Value record grouping three independent integer counters, with no derived values or checks.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfileStats(
    val conversationCount: Int,
    val likedByMeCount: Int,
    val likedMeCount: Int
)
