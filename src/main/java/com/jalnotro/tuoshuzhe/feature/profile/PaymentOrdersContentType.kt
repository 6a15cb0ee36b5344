/*
 * Wraps a per-order content-type function as an index-based lookup over items; out-of-range
 * indexes throw.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.model.PaymentOrder

class PaymentOrdersContentType(
    private val contentType: (PaymentOrder) -> Any?,
    private val items: List<PaymentOrder>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
