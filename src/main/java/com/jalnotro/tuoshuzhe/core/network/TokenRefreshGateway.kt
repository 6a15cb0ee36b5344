/*
 * Suspending contract that turns a refresh token into a Session, declaring ApiException on
 * failure.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.model.Session

interface TokenRefreshGateway {
    @Throws(ApiException::class) suspend fun refresh(refreshToken: String): Session
}
