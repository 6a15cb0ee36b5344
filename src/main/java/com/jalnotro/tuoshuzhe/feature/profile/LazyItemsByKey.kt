/*
 * Maps an index to the non-null key of that itemList element.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private class LazyItemsByKey(
    private val keyForItem: (Any?) -> Any,
    private val itemList: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyForItem(itemList[index])
}
