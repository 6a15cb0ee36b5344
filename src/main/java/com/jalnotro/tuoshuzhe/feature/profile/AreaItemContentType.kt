/*
 * Maps a lazy-list index to the content type of the area at that index.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class AreaItemContentType(
    private val contentType: (item: AreaOption) -> Any?,
    private val items: List<AreaOption>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
