package com.jalnotro.tuoshuzhe.feature.message

// Default content type for list items: none.
private object ConversationListNoKey : (Any?) -> Any? {
    /**
     * Returns null for any item, meaning every row shares one default content type.
     */
    override fun invoke(item: Any?): Any? = null
}
