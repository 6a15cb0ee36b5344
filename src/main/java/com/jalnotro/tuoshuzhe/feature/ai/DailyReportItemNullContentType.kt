/*
 * Content-type function that returns null for every paragraph, so all paragraphs share one type.
 */
package com.jalnotro.tuoshuzhe.feature.ai

internal object DailyReportItemNullContentType : (String) -> Nothing? {
    override fun invoke(item: String): Nothing? = null
}
