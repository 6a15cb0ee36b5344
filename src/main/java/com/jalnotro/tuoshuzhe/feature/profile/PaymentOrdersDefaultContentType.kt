package com.jalnotro.tuoshuzhe.feature.profile

/** items 的默认 contentType：始终返回 null。 */
object PaymentOrdersDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null for every item gives all rows one shared content type.
     */
    override fun invoke(item: Any?): Any? =
        null
}
