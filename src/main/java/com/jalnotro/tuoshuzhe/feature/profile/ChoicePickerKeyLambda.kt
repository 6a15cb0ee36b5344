/*
 * Turns an item-based key function into an index-based one by reading items[index] first.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private class ChoicePickerKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
