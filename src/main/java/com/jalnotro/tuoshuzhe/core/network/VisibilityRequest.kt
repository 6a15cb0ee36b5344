/*
 * Serializable request body carrying one required flag, invisibleEnabled, which has no default
 * value.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class VisibilityRequest(
    val invisibleEnabled: Boolean,
)
