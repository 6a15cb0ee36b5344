/*
 * Serializable ice-breaking state with a sent count and three flags, defaulting to zero or false.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class IceBreakingResponse(
    val isIceBreaking: Boolean = false,
    val sentCount: Int = 0,
    val isLimitReached: Boolean = false,
    val icebreakerButtonVisible: Boolean = false
)
