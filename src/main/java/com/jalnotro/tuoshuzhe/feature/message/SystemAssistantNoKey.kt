package com.jalnotro.tuoshuzhe.feature.message

/**
 * Returns null for every item, so no explicit key is supplied.
 */
internal object SystemAssistantNoKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
