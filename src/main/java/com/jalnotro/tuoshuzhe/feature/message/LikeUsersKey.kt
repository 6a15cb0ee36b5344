/*
 * Maps a list index to a key by applying the per-item key function to the item at that index.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.LikeUserItem

private class LikeUsersKey(
    private val key: (LikeUserItem) -> Any,
    private val items: List<LikeUserItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
