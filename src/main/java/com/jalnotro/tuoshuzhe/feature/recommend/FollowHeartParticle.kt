/*
 * Immutable per-particle parameters: target coordinates, size, delay and sway, all as floats.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

internal data class FollowHeartParticle(
    val targetX: Float,
    val targetY: Float,
    val size: Float,
    val delay: Float,
    val sway: Float
)
