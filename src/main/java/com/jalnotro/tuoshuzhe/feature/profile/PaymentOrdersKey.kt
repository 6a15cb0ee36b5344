/*
 * Maps a list index to the key of the order at that position; out-of-range indexes throw.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.model.PaymentOrder

class PaymentOrdersKey(
    private val key: (PaymentOrder) -> Any?,
    private val items: List<PaymentOrder>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
