package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 举报创建响应（含 reportId）。 */
@Serializable
data class ReportCreatedResponse(
    val reportId: String = "",
    val createdAt: String = ""
)
