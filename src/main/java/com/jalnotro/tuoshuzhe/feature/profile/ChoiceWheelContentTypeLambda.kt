/*
 * Reads items[index], throwing when out of range, and returns null for every index.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private class ChoiceWheelContentTypeLambda(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
