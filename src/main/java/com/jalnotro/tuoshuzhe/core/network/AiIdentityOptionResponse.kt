/*
 * Decodes a code and label pair; both keys must be present.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class AiIdentityOptionResponse(
    val code: String,
    val label: String,
)
