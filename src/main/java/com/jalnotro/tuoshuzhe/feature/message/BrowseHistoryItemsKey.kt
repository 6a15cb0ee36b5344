/*
 * Maps a list index to the key computed from that item.
 */
package com.jalnotro.tuoshuzhe.feature.message

private class BrowseHistoryItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = key(items[index])
}
