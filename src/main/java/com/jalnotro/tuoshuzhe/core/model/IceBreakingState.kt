/*
 * Immutable snapshot of icebreaker status: active flag, sent count, limit flag and button
 * visibility.
 */
package com.jalnotro.tuoshuzhe.core.model

data class IceBreakingState(
    val iceBreaking: Boolean,
    val sentCount: Int,
    val limitReached: Boolean,
    val icebreakerButtonVisible: Boolean,
)
