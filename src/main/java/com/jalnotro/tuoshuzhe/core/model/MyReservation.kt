/*
 * Immutable record of one activity reservation; realName, phone and checkinTime default to empty
 * strings when callers omit them.
 */
package com.jalnotro.tuoshuzhe.core.model

data class MyReservation(
    val id: String,
    val activityId: String,
    val activityName: String,
    val activityTime: String,
    val location: String,
    val checkinStatus: Int,
    val createTime: String,
    val realName: String = "",
    val phone: String = "",
    val checkinTime: String = ""
)
