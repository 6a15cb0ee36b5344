/*
 * Turns the caller's per-option key function into an index-based key for the lazy list.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class SchoolPickerKey(
    private val key: (SchoolOption) -> Any,
    private val items: List<SchoolOption>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
