/*
 * Serializable request body holding one required, non-null phone string.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ActivityReservationRequest(
    val phone: String,
)
