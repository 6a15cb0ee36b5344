/*
 * Binds one liked-user item to an open callback, so a no-argument call opens it.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.LikeUserItem

private class LikeUserOpenAction(
    private val onOpen: (LikeUserItem) -> Unit,
    private val item: LikeUserItem,
) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
