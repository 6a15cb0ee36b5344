package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * 运营商登录请求体
 *
 * Body: { "loginToken": ..., "gyuid": ..., "platform": "android" }
 */
@Serializable
data class CarrierLoginRequest(
    val loginToken: String,
    val gyuid: String,
    val platform: String = "android",
)
