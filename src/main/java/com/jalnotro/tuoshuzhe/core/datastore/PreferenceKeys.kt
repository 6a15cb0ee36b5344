/*
 * Typed keys for the session tokens, the user fields, the privacy consent state and a mobile
 * config JSON string in the preferences DataStore.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

internal object PreferenceKeys {
    /**
     * The two token keys hold ciphertext from TokenCipher.encrypt, not the raw tokens.
     */
    val AccessToken = stringPreferencesKey("session_access_token")
    val RefreshToken = stringPreferencesKey("session_refresh_token")
    val UserId = stringPreferencesKey("session_user_id")
    val UserNickname = stringPreferencesKey("session_user_nickname")
    val UserAvatar = stringPreferencesKey("session_user_avatar")
    /**
     * Renaming any key string leaves values saved under the old name unread.
     */
    val privacyVersion = stringPreferencesKey("privacy_policy_version")
    val privacyAcceptedAt = longPreferencesKey("privacy_accepted_at")
    val privacyDeclined = booleanPreferencesKey("privacy_declined")
    val mobileConfigJson = stringPreferencesKey("mobile_config_json_v1")
}
