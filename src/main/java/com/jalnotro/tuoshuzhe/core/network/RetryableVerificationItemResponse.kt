/*
 * Carries one item's pass result; a missing passed field decodes as false.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class RetryableVerificationItemResponse(
    val passed: Boolean = false
)
