/*
 * Binds one parent-interest notification to a callback, which gets only the notification's id when
 * called with no arguments.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification

internal class ParentNotificationOpenAction(
    private val onOpen: (String) -> Unit,
    private val item: ParentInterestNotification,
) : () -> Unit {
    override fun invoke() {
        onOpen(item.id)
    }
}
