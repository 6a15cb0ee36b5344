/*
 * Turns a per-item content-type function into a lookup by index into itemList.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private class LazyItemsByContentType(
    private val contentTypeForItem: (Any?) -> Any?,
    private val itemList: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentTypeForItem(itemList[index])
}
