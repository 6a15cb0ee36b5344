/*
 * Serializable order status: missing JSON keys decode as empty strings.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentStatus(
    val orderId: String = "",
    val status: String = "",
)
