package com.jalnotro.tuoshuzhe.feature.profile

/**
 * Maps an index to the key of that order entry; index must be within items.
 */
class PaymentOrdersKey(
    private val key: kotlin.jvm.functions.Function1<com.jalnotro.tuoshuzhe.feature.profile.PaymentOrderEntry, Any?>,
    private val items: List<com.jalnotro.tuoshuzhe.feature.profile.PaymentOrderEntry>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
