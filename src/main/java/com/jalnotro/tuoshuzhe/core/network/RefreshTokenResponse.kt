/*
 * Carries the access and refresh token pair decoded from JSON.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either token is missing.
 */
@Serializable
data class RefreshTokenResponse(
    val accessToken: String,
    val refreshToken: String
)
