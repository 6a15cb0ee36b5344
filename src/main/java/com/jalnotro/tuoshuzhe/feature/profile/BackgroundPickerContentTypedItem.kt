/*
 * Turns a per-item contentType function into an index-based one over the given list.
 */
package com.jalnotro.tuoshuzhe.feature.profile

/** 按下标取出条目，再交给 contentType 函数求出它的内容类型。 */
class BackgroundPickerContentTypedItem(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
