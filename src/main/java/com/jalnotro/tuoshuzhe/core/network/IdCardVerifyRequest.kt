/*
 * Serializable request of a name and ID card string, both required without defaults.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class IdCardVerifyRequest(
    val name: String,
    val idCard: String
)
