package com.jalnotro.tuoshuzhe.feature.profile

/**
 * Maps an index to the content type of that order entry; out-of-range index throws.
 */
class PaymentOrdersContentType(
    private val contentType: kotlin.jvm.functions.Function1<com.jalnotro.tuoshuzhe.core.model.PaymentOrder, Any?>,
    private val items: List<com.jalnotro.tuoshuzhe.core.model.PaymentOrder>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
