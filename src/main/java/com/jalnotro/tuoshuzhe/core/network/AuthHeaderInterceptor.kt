/*
 * OkHttp interceptor that reads the current session from SessionStore and adds a bearer
 * Authorization header when the session is authenticated. Requests matched by
 * isAuthenticationEndpoint pass through unchanged.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.datastore.SessionStore
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor @Inject constructor(
    private val sessionStore: SessionStore,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (originalRequest.url.isAuthenticationEndpoint()) {
            return chain.proceed(originalRequest)
        }

        // runBlocking bridges the suspending store to OkHttp's synchronous intercept. It blocks
        // the calling thread until the first session value arrives.
        val session = runBlocking {
            sessionStore.session.first()
        }
        val authenticatedRequest = if (session.isAuthenticated) {
            originalRequest.newBuilder()
                .header("Authorization", "Bearer ${session.accessToken}")
                .build()
        } else {
            originalRequest
        }
        return chain.proceed(authenticatedRequest)
    }
}
