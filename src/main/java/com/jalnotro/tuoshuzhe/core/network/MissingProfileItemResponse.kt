/*
 * Serializable record of a field's id, name and route; any value missing from the input falls back
 * to its declared default.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class MissingProfileItemResponse(
    val fieldId: String = "",
    val fieldName: String = "",
    val route: String = "",
)
