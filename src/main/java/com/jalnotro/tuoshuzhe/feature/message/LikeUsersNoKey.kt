package com.jalnotro.tuoshuzhe.feature.message

// Default content type for list items: none.
private object LikeUsersNoKey : (Any?) -> Any? {
    /**
     * Returns null, so all like rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
