/*
 * Maps a lazy-list index to the key computed from the paragraph at that index.
 */
package com.jalnotro.tuoshuzhe.feature.ai

private class DailyReportItemKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
