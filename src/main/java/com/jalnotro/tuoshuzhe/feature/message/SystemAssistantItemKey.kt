/*
 * Gives a list index its key by handing the item at that index to key.
 */
package com.jalnotro.tuoshuzhe.feature.message

internal class SystemAssistantItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
