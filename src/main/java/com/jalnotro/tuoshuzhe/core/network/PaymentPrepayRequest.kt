package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Serialized request body; default values apply only when the caller omits that argument.
 */
@Serializable
data class PaymentPrepayRequest(
    /** 业务类型，默认 `member` */
    val businessType: String = "member",
    /** 金额 */
    val amount: Int,
    /** 支付渠道，默认 `MINIAPP_WECHAT` */
    val channel: String = "MINIAPP_WECHAT",
    /** 会员档位 id；必填，不可为空 */
    val tierId: Long,
)
