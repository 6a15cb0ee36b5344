package com.jalnotro.tuoshuzhe

/** Maps a list index to the key of the item at that index. */
internal class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Throws if the index is outside items, so the list must be the same one the lazy list counts.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
