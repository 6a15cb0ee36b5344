/*
 * A key function that returns null for every item it gets.
 */
package com.jalnotro.tuoshuzhe.feature.message

private object BrowseHistoryItemsNullKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
