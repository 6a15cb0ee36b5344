/*
 * Maps a list index to a content type by applying the per-item function to the item at that index.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.LikeUserItem

private class LikeUsersContentType(
    private val contentType: (LikeUserItem) -> Any?,
    private val items: List<LikeUserItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
