package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * The server's answer around every payload: code 0 or 200 is success, anything else carries an
 * errorTag and a message, and data may be absent.
 */
@Serializable
data class ApiEnvelope<T>(
    val code: Int = 0,
    val errorTag: String? = null,
    val message: String? = null,
    val data: T? = null,
)
