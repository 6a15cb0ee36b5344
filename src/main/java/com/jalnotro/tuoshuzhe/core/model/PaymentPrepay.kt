/*
 * Serializable prepay data for an order: the JSON key package maps to packageValue, and missing
 * keys decode as empty strings.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentPrepay(
    val orderId: String = "",
    val timeStamp: String = "",
    val nonceStr: String = "",
    @SerialName("package") val packageValue: String = "",
    val signType: String = "",
    val paySign: String = "",
)
