/*
 * Turns a content-type function over paragraphs into one over lazy-list indices.
 */
package com.jalnotro.tuoshuzhe.feature.ai

internal class DailyReportItemContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
