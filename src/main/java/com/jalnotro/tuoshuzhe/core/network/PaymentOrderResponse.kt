package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload missing any key still decodes as empty or zero.
 */
@Serializable
data class PaymentOrderResponse(
    val orderId: String = "",
    val equityName: String = "",
    val actualAmount: Int = 0,
    val orderTime: String = "",
    val status: String = "",
    val statusText: String = "",
)
