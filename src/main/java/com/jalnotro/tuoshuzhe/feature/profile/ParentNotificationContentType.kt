/*
 * Wraps a per-notification content-type function as an index-based lookup over items; an index
 * outside the list throws.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification

class ParentNotificationContentType(
    private val contentType: (ParentInterestNotification) -> Any?,
    private val items: List<ParentInterestNotification>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
