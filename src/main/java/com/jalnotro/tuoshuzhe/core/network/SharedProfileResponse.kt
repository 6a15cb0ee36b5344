/*
 * Serializable shared-profile reply that falls back to not allowed with no card when fields are
 * absent.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SharedProfileResponse(
    val allowed: Boolean = false,
    val card: UserProfileResponse? = null,
)
