/*
 * Turns an index-and-item key function into an index-only one by reading items[index].
 */
package com.jalnotro.tuoshuzhe.feature.profile

private class ChoiceWheelKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
