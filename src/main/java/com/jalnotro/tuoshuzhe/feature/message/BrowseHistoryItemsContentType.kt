/*
 * Maps a list index to contentType applied to that item of items.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class BrowseHistoryItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
