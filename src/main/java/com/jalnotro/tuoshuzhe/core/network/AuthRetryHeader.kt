/*
 * Defines the header name that marks a request already replayed after a token refresh.
 */
package com.jalnotro.tuoshuzhe.core.network

const val AUTH_RETRY_HEADER = "X-SXP-Auth-Retry"
