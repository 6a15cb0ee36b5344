package com.jalnotro.tuoshuzhe.core.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Key names are stored on disk; renaming one orphans existing values and signs users out or resets
 * their choices.
 */
internal object PreferenceKeys {
    val AccessToken = stringPreferencesKey("session_access_token")
    val RefreshToken = stringPreferencesKey("session_refresh_token")
    val UserId = stringPreferencesKey("session_user_id")
    val UserNickname = stringPreferencesKey("session_user_nickname")
    val UserAvatar = stringPreferencesKey("session_user_avatar")
    val PrivacyVersion = stringPreferencesKey("privacy_policy_version")
    val PrivacyAcceptedAt = longPreferencesKey("privacy_accepted_at")
    val PrivacyDeclined = booleanPreferencesKey("privacy_declined")
    /**
     * The v1 suffix lets a new format use a fresh key instead of reading the old JSON.
     */
    val MobileConfigJson = stringPreferencesKey("mobile_config_json_v1")
}
