/*
 * Turns a per-item key function into an index-based one by looking each index up in items.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class AddressPickerItemKey(
    private val key: (item: Triple<AreaOption, AreaOption?, AreaOption?>) -> Any,
    private val items: List<Triple<AreaOption, AreaOption?, AreaOption?>>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
