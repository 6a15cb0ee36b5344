/*
 * Serializable body pairing a phone number with its SMS code; neither has a default.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class BindPhoneRequest(
    val phone: String,
    val smsCode: String,
)
