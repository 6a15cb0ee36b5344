/*
 * Reads privacy consent as a flow and records either acceptance of a policy version or a decline.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import com.jalnotro.tuoshuzhe.core.model.PrivacyState
import kotlinx.coroutines.flow.Flow

interface PrivacyPreferences {
    val privacy: Flow<PrivacyState>

    suspend fun acceptPrivacy(policyVersion: String)

    suspend fun declinePrivacy()
}
