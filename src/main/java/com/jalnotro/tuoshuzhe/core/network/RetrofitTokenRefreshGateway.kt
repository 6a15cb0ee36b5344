/*
 * Exchanges a refresh token for a new Session through AuthApi, copying both returned tokens into
 * it.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.model.Session
import javax.inject.Inject

class RetrofitTokenRefreshGateway @Inject constructor(
    private val authApi: AuthApi,
) : TokenRefreshGateway {
    override suspend fun refresh(refreshToken: String): Session {
        val envelope = authApi.refresh(RefreshTokenRequest(refreshToken = refreshToken))
        // A null data payload becomes an ApiException carrying the envelope's code, error tag and
        // message.
        val data = envelope.data
            ?: throw ApiException(envelope.code, envelope.errorTag, envelope.message)
        return Session(accessToken = data.accessToken, refreshToken = data.refreshToken)
    }
}
