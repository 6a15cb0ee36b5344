/*
 * Holds one membership tier's prices, discount and display items as an immutable value with no
 * logic of its own.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any key.
 */
@Serializable
data class MembershipTier(
    val tierId: String = "",
    val tierName: String = "",
    val tierLevel: Int = 0,
    val originalPrice: Double = 0.0,
    val currentPrice: Double = 0.0,
    val priceUnit: String = "",
    val isDefault: Boolean = false,
    val discountedPrice: Double? = null,
    val discountPercent: Int? = null,
    val displayItems: List<MembershipDisplayItem> = emptyList(),
)
