package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 分页响应。 */
@Serializable
data class PaymentOrderPageResponse(
    val records: List<PaymentOrderResponse> = emptyList(),
    val total: Long = 0,
    val current: Long = 1,
    val size: Long = 20
)
