/*
 * Serializable body pairing a phone number with its code for login.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SmsLoginRequest(val phone: String, val code: String)
