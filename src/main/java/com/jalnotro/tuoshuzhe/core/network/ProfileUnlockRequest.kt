/*
 * Serializable unlock request body; sourceEntry is required, and confirmed defaults to true when
 * not given.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileUnlockRequest(
    val sourceEntry: String,
    val confirmed: Boolean = true
)
