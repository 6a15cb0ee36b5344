/*
 * Serializable holder for a single interestId value.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * A missing interestId field decodes as 0.
 */
@Serializable
data class ParentInterestCreatedResponse(
    val interestId: Long = 0,
)
