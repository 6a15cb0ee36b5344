/*
 * Draws one lazy-list row: fetches the notification at the given index and shows it with a
 * remembered open action.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification

internal class ParentNotificationItemContent(
    private val items: List<Any?>,
    private val onOpen: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Each index must hold a ParentInterestNotification, or the cast throws.
        val notification = items[index] as ParentInterestNotification
        // Rebuilt only when onOpen or the notification changes, so recompositions reuse the same
        // action.
        val action = remember(onOpen, notification) {
            ParentNotificationOpenAction(onOpen, notification)
        }
        ParentNotificationRow(notification, action)
    }
}
