package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.model.DatingCoupon

/** Supplies the dating coupons and lets the user claim them. */
interface DatingCouponRepository {
    /**
     * Synchronous, so it must not block on network access.
     */
    fun coupons(): List<DatingCoupon>

    /**
     * Claims the coupon with the given [id].
     */
    fun claim(id: String): Boolean
}
