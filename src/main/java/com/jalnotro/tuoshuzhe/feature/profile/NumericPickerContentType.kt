/*
 * Gives every numeric row a null content type; items[i] still throws for an out-of-range index.
 */
package com.jalnotro.tuoshuzhe.feature.profile

class NumericPickerContentType(
    private val items: List<Int>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = null.also { items[i] }
}
