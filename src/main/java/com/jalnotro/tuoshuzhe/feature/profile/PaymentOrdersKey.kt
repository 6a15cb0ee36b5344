package com.jalnotro.tuoshuzhe.feature.profile

/**
 * Maps an index to the key of that order entry; index must be within items.
 */
class PaymentOrdersKey(
    private val key: kotlin.jvm.functions.Function1<com.jalnotro.tuoshuzhe.core.model.PaymentOrder, Any?>,
    private val items: List<com.jalnotro.tuoshuzhe.core.model.PaymentOrder>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
