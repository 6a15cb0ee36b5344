/*
 * Serializable daily report item whose missing content decodes to an empty string.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiDailyReportItemResponse(
    val content: String = "",
)
