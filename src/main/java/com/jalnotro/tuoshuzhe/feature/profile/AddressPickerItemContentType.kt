/*
 * Adapts a per-item content-type function to the index-based form a lazy list expects, by looking
 * each index up in items.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class AddressPickerItemContentType(
    private val contentType: (item: Triple<AreaOption, AreaOption?, AreaOption?>) -> Any?,
    private val items: List<Triple<AreaOption, AreaOption?, AreaOption?>>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
