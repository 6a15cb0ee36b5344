package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/** 响应里的 reportId。 */
@Serializable
data class ReportIdResponse(val reportId: String = "")
