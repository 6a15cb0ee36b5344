package com.jalnotro.tuoshuzhe.core.model

/**
 * Signed in when both tokens are present; [unauthenticated] stands for signed out.
 */
data class Session(
    val accessToken: String,
    val refreshToken: String,
    val user: User? = null,
) {
    /**
     * Blank counts as missing, so a whitespace-only token leaves the session signed out.
     */
    val isAuthenticated: Boolean
        get() = accessToken.isNotBlank() && refreshToken.isNotBlank()

    companion object {
        val unauthenticated = Session(accessToken = "", refreshToken = "")
    }
}
