/*
 * Describes one reservation decoded by kotlinx.serialization; every property has a default, so
 * absent fields become empty strings, zero or null rather than failing decoding.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ReservationResponse(
    val id: String = "",
    val activityId: String = "",
    val activityName: String = "",
    val activityTime: String? = null,
    val location: String? = null,
    val checkinStatus: Int = 0,
    val createTime: String? = null,
    val realName: String? = null,
    val phone: String? = null,
    val checkinTime: String? = null,
)
