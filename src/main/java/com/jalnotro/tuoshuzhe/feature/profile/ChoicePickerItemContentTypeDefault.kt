package com.jalnotro.tuoshuzhe.feature.profile

// Default content type for list items: none.
internal object ChoicePickerItemContentTypeDefault : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all choice rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
