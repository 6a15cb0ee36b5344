/*
 * Serializable request carrying a message and a requestId, both required since neither has a
 * default.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ParentInterestRequest(
    val message: String,
    val requestId: String
)
