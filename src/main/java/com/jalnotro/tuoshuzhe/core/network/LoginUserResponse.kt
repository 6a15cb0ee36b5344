/*
 * User details in a login reply; every field has a default, so missing keys decode to empty, null
 * or false.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class LoginUserResponse(
    val userId: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val phoneBound: Boolean = false,
)
