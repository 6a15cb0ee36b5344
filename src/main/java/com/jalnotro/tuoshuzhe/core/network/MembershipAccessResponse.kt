/*
 * Serializable membership flags; each defaults to false when missing from the input.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class MembershipAccessResponse(
    val canUseInvisibility: Boolean = false,
    val invisibleEnabled: Boolean = false,
)
