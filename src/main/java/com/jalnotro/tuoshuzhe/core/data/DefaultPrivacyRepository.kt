/*
 * Exposes stored privacy consent as a flow, downgrading an acceptance recorded for a different
 * policy version to Unknown. Accepting stores the current version.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.datastore.PrivacyPreferences
import com.jalnotro.tuoshuzhe.core.model.PrivacyState

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class DefaultPrivacyRepository @Inject constructor(
    private val preferences: PrivacyPreferences,
    private val currentPolicyVersion: String,
) : PrivacyRepository {

    // Consent given for an older policy version counts as not yet decided
    override val privacy: Flow<PrivacyState> = preferences.privacy.map { state ->
        when (state) {
            is PrivacyState.Accepted -> {
                // Any mismatch resets consent, not only an older version: for example, stored "1"
                // against current "2" yields Unknown.
                if (state.policyVersion == currentPolicyVersion) {
                    state
                } else {
                    PrivacyState.Unknown
                }
            }
            else -> state
        }
    }

    override suspend fun accept() {
        // Afterwards the stored version equals currentPolicyVersion, so the flow emits Accepted.
        preferences.acceptPrivacy(currentPolicyVersion)
    }

    override suspend fun decline() {
        preferences.declinePrivacy()
    }
}
