/*
 * Current user reply; any missing key decodes as empty userId or null text.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class CurrentUserResponse(
    val userId: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: String? = null,
    val phone: String? = null,
)
