/*
 * Carries one daily report decoded from JSON, using an empty default for each missing field.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiDailyReportResponse(
    val reportDate: String = "",
    val title: String = "",
    val summary: String = "",
    val items: List<AiDailyReportItemResponse> = emptyList(),
)
