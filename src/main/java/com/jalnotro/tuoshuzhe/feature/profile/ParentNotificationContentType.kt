package com.jalnotro.tuoshuzhe.feature.profile

/**
 * Adapts a per-item contentType function to the index-based form LazyColumn expects; index must be
 * within items.
 */
class ParentNotificationContentType(
    private val contentType: kotlin.jvm.functions.Function1<com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification, Any?>,
    private val items: List<com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    /**
     * Throws IndexOutOfBoundsException if index is outside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
