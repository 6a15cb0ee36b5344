/*
 * Serializable request body carrying an integer contact type for creating a contact exchange.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class CreateContactExchangeRequest(
    val contactType: Int,
)
