/*
 * Outcome of one login attempt: a credential with optional provider and gyuid, an error message,
 * or cancellation.
 */
package com.jalnotro.tuoshuzhe.login

sealed interface LoginSdkResult {
    data class Success(
        val credential: String,
        val provider: String? = null,
        val gyuid: String? = null
    ) : LoginSdkResult

    data class Failure(val message: String) : LoginSdkResult
    data object Cancelled : LoginSdkResult
}
