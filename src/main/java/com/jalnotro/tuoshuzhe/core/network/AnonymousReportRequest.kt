package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * 匿名举报请求。
 */
@Serializable
data class AnonymousReportRequest(
    val targetUserId: String,
    val reportTypeCode: String,
    val reason: String,
    val imageUrls: List<String> = emptyList()
)
