package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so type and content must always be given.
 */
@Serializable
data class AppealRequest(
    val type: String,
    val content: String,
)
