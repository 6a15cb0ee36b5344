package com.jalnotro.tuoshuzhe.feature.message

/**
 * Key function that ignores its argument and always returns null.
 */
private object ChatDetailItemsNullKey : (Any) -> Nothing? {
    override fun invoke(p1: Any): Nothing? = null
}
