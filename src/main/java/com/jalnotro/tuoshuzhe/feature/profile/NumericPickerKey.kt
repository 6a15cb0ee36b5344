/*
 * Adapts a caller's (index, value) key function to the lazy list's index-only key lambda.
 */
package com.jalnotro.tuoshuzhe.feature.profile

class NumericPickerKey(
    private val key: (Int, Int) -> Any,
    private val items: List<Int>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
