/*
 * Keeps privacy consent and a raw mobile config JSON string in a Preferences DataStore and exposes
 * both as flows. The privacy flow rebuilds a PrivacyState from three keys on every DataStore
 * emission. acceptPrivacy and declinePrivacy each rewrite those keys in one edit, so after either
 * call only the declined flag or the version/timestamp pair is stored.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnotro.tuoshuzhe.core.model.PrivacyState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AppPreferencesDataSource @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val clock: () -> Long = System::currentTimeMillis,
) : PrivacyPreferences {
    override val privacy: Flow<PrivacyState> = dataStore.data.map { preferences ->
        when {
            // Declined is checked first, so a stored declined flag wins even if a version is also
            // present.
            preferences[PreferenceKeys.privacyDeclined] == true -> PrivacyState.Declined
            preferences[PreferenceKeys.privacyVersion] != null -> PrivacyState.Accepted(
                policyVersion = requireNotNull(preferences[PreferenceKeys.privacyVersion]),
                acceptedAtEpochMillis = preferences[PreferenceKeys.privacyAcceptedAt] ?: 0,
            )
            else -> PrivacyState.Unknown
        }
    }

    val mobileConfigJson: Flow<String?> = dataStore.data.map { preferences ->
        preferences[PreferenceKeys.mobileConfigJson]
    }

    suspend fun saveMobileConfigJson(value: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.mobileConfigJson] = value
        }
    }

    override suspend fun acceptPrivacy(policyVersion: String) {
        require(policyVersion.isNotBlank()) { "Privacy policy version cannot be blank" }
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.privacyVersion] = policyVersion
            preferences[PreferenceKeys.privacyAcceptedAt] = clock()
            // Because the declined flag is checked first in privacy, leaving it would keep
            // reporting Declined after acceptance.
            preferences.remove(PreferenceKeys.privacyDeclined)
        }
    }

    override suspend fun declinePrivacy() {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.privacyDeclined] = true
            preferences.remove(PreferenceKeys.privacyVersion)
            preferences.remove(PreferenceKeys.privacyAcceptedAt)
        }
    }
}
