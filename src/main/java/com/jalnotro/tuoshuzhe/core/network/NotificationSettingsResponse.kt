package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Absent fields decode as false or zero, so settings stay off unless the server sends them.
 */
@Serializable
data class NotificationSettingsResponse(
    val eligible: Boolean = false,
    val autoSendEnabled: Boolean = false,
    val receiveEnabled: Boolean = false,
    val autoSendAvailable: Boolean = false,
    val monthlyLimit: Int = 0,
    val used: Int = 0,
    val remaining: Int = 0,
    val serviceEnabled: Boolean = false,
)
