/*
 * Carries notification eligibility, auto-send and receive switches, a service flag, and monthly
 * quota counts: limit, used and remaining.
 */
package com.jalnotro.tuoshuzhe.core.model

data class NotificationSettings(
    val eligible: Boolean,
    val autoSendEnabled: Boolean,
    val receiveEnabled: Boolean,
    val autoSendAvailable: Boolean,
    val monthlyLimit: Int,
    val used: Int,
    val remaining: Int,
    val serviceEnabled: Boolean
)
