/*
 * Serializable profile counters; each absent key decodes as zero.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileStatsResponse(
    val conversationCount: Int = 0,
    val likedByMeCount: Int = 0,
    val likedMeCount: Int = 0
)
