package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * AI 流式响应请求。
 */
@Serializable
data class AiStreamRequest(
    val message: String
)
