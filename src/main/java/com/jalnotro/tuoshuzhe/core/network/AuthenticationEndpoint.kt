/*
 * Tells whether a URL's encoded path ends in /auth/login or /auth/refresh.
 */
package com.jalnotro.tuoshuzhe.core.network

import okhttp3.HttpUrl

fun HttpUrl.isAuthenticationEndpoint(): Boolean {
    return encodedPath.endsWith("/auth/login") || encodedPath.endsWith("/auth/refresh")
}
