package com.jalnotro.tuoshuzhe.feature.profile

// Default content type for list items: none.
internal object AddressPickerItemContentTypeDefault : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
