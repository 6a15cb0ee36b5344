/*
 * Deserializes a recommendation user-status payload, with every flag defaulting to false when
 * absent.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class RecommendUserStatusResponse(
    val verified: Boolean = false,
    val profileCompleted: Boolean = false,
    val identitySelectionRequired: Boolean = false
)
