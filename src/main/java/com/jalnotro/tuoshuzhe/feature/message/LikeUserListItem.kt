/*
 * Draws one liked-user row in a lazy list, finding the item by index and sending it to onOpen on
 * click.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.jalnotro.tuoshuzhe.core.model.LikeUserItem

@Composable
internal fun LikeUserListItem(
    scope: LazyItemScope,
    index: Int,
    items: List<LikeUserItem>,
    showNewBadge: Boolean,
    onOpen: (LikeUserItem) -> Unit,
) {
    // An index outside items throws here before the row is drawn, and the badge flag comes from
    // the caller, not from the item.
    val item = items[index]
    LikeUserRow(item = item, showNewBadge = showNewBadge, onClick = { onOpen(item) })
}
