/*
 * Gives a list index its content type by handing the item at that index to contentType.
 */
package com.jalnotro.tuoshuzhe.feature.message

internal class SystemAssistantItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
