/*
 * Turns an item-based content-type function into an index-based one by reading items[index] first.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private class ChoicePickerContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
