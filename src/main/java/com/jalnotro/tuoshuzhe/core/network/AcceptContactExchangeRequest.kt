/*
 * Serializable request body whose single contactValue field defaults to null when not supplied.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AcceptContactExchangeRequest(
    val contactValue: String? = null,
)
