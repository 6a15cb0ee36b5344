/*
 * Serializable photo record; absent fields decode to slot 0 and empty strings.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfilePhotoResponse(
    val slot: Int = 0,
    val url: String = "",
    val slotName: String = ""
)
