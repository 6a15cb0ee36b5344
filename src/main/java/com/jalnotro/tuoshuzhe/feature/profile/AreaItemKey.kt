/*
 * Maps a lazy-list index to the key of the area at that index.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class AreaItemKey(
    private val key: (item: AreaOption) -> Any,
    private val items: List<AreaOption>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
