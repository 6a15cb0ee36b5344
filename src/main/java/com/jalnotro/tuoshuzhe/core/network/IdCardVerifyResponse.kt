package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 身份证校验响应 */
@Serializable
data class IdCardVerifyResponse(
    val verifyToken: String = "",
)
