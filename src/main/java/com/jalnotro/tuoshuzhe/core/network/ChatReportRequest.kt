package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * 聊天举报请求；evidenceMessageId 可为空，imageUrls 默认为空列表。
 */
@Serializable
data class ChatReportRequest(
    val targetUserId: String,
    val reportTypeCode: String,
    val reason: String,
    val imageUrls: List<String> = emptyList(),
    val evidenceMessageId: String? = null
)
