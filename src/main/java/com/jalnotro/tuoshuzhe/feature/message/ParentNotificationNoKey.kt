package com.jalnotro.tuoshuzhe.feature.message

// Default content type for list items: none.
private object ParentNotificationNoKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so all notification rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
