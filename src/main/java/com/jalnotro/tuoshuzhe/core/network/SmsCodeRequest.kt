/*
 * Serializable body with one phone string, sent to request a code.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SmsCodeRequest(val phone: String)
