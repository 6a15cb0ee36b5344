/*
 * Login reply carrying both tokens; a missing user field decodes as null.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val accessToken: String,
    val refreshToken: String,
    val user: LoginUserResponse? = null,
)
