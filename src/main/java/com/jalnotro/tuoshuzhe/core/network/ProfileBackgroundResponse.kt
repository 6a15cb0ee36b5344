/*
 * Kotlinx-serializable profile background record whose four string fields default to empty when
 * missing.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileBackgroundResponse(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = ""
)
