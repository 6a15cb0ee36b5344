/*
 * Serializable tag payload; an id or name missing from the input decodes as an empty string.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileTagResponse(
    val id: String = "",
    val name: String = ""
)
