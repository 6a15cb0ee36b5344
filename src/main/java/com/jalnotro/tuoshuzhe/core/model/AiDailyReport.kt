/*
 * Holds a report with a date string, a title, a summary and a list of text items.
 */
package com.jalnotro.tuoshuzhe.core.model

data class AiDailyReport(
    val reportDate: String,
    val title: String,
    val summary: String,
    val items: List<String>,
)
