/*
 * Draws the lazy-list entry at an index as a BrowseHistoryRow.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.jalnotro.tuoshuzhe.core.model.BrowseHistoryItem

internal class BrowseHistoryItemsItemContent(
    private val items: List<Any?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Any item that is not a BrowseHistoryItem, null included, throws here.
        val item = items[index] as BrowseHistoryItem
        BrowseHistoryRow(item)
    }
}
