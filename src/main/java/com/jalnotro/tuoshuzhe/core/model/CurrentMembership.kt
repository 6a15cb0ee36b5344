/*
 * Paid-membership state of a user, with tier and validity period.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults fill in any fields absent from serialized input.
 */
@Serializable
data class CurrentMembership(
    val isPaidMember: Boolean = false,
    val tierId: String = "",
    val tierName: String = "",
    val tierLevel: Int = 0,
    val validFrom: String? = null,
    val validTo: String? = null
)
