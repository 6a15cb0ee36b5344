/*
 * Turns a per-item key function into an index-based lookup for lazy grids.
 */
package com.jalnotro.tuoshuzhe.feature.profile

/** 按下标取出条目，再交给 key 函数求出它的 key。 */
class BackgroundPickerKeyedItem(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
