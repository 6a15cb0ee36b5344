/*
 * Serializable response whose absent fields default to strings "60" and "300", testCode to null.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SmsCodeResponse(val cooldownSeconds: String = "60", val expiresIn: String = "300", val testCode: String? = null)
