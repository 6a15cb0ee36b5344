/*
 * Privacy consent is unknown, declined, or accepted with a policy version and time.
 */
package com.jalnotro.tuoshuzhe.core.model

sealed interface PrivacyState {
    data object Unknown : PrivacyState
    data object Declined : PrivacyState
    data class Accepted(
        val policyVersion: String,
        val acceptedAtEpochMillis: Long,
    ) : PrivacyState
}
