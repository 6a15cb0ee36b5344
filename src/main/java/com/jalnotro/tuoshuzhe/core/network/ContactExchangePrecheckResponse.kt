/*
 * Serializable precheck reply listing integer types; a missing field decodes to an empty list.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ContactExchangePrecheckResponse(
    val availableTypes: List<Int> = emptyList()
)
