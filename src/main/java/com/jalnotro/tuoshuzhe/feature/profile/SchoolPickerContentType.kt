/*
 * Maps a lazy-list index to the caller's content type for that school option; an out-of-range
 * index throws.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class SchoolPickerContentType(
    private val contentType: (SchoolOption) -> Any?,
    private val items: List<SchoolOption>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
