/*
 * Gives a list index its content type by passing the item at that index to contentType.
 */
package com.jalnotro.tuoshuzhe.feature.message

internal class ParentNotificationItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
