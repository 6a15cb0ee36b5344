/*
 * Serializable blacklist page holding records and a total, defaulting to an empty list and zero.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class BlacklistPageResponse(
    val records: List<BlacklistResponse> = emptyList(),
    val total: Long = 0,
)
