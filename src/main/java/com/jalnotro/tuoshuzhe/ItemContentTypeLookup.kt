package com.jalnotro.tuoshuzhe

/** Maps a list index to the content type of the item at that index. */
internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Same indexing rule as the key lookup: index must lie inside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
