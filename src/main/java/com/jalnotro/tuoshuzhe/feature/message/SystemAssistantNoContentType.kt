package com.jalnotro.tuoshuzhe.feature.message

/**
 * Returns null for every item, so all rows share one default content type.
 */
internal object SystemAssistantNoContentType : (Any?) -> Nothing? {
    /**
     * Nothing? can hold only null, so the type rules out any other value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
