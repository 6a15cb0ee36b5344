/*
 * Every field has a default, so a decoded payload missing keys yields an unverified, non-paid
 * "FREE" member with no expiry.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MembershipAccess(
    val realNameVerified: Boolean = false,
    val effectiveMemberType: String = "FREE",
    val paidEquivalent: Boolean = false,
    val validTo: String? = null,
    val canPurchaseVip: Boolean = false,
)
