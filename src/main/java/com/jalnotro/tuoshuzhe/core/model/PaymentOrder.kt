/*
 * Holds a payment order with no defaults, so every constructor argument must be given.
 */
package com.jalnotro.tuoshuzhe.core.model

data class PaymentOrder(
    val orderId: String,
    val equityName: String,
    val actualAmount: Int,
    val orderTime: String,
    val status: String,
    val statusText: String
)
