/*
 * Immutable coupon record with a claimed flag; expiry is stored as plain text.
 */
package com.jalnotro.tuoshuzhe.core.model

data class DatingCoupon(
    val id: String,
    val name: String,
    val benefit: String,
    val description: String,
    val code: String,
    val expires: String,
    val claimed: Boolean,
)
