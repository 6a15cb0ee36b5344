/*
 * Keeps the login session in a Preferences DataStore and encrypts the access and refresh tokens
 * with TokenCipher before they are written. The session flow turns each preferences snapshot into
 * a Session by decrypting the tokens. save writes both tokens and the user fields in one edit, and
 * clear removes all five session keys. If a snapshot's tokens cannot be decrypted, the flow calls
 * clear and starts collecting again, so readers get an unauthenticated session instead of an
 * error.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.jalnotro.tuoshuzhe.core.model.Session
import com.jalnotro.tuoshuzhe.core.model.User
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

@Singleton
internal class DataStoreSessionStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val tokenCipher: TokenCipher
) : SessionStore {

    override val session: Flow<Session> = dataStore.data
        .map { prefs ->
            val access = prefs[PreferenceKeys.AccessToken]
            val refresh = prefs[PreferenceKeys.RefreshToken]
            // Both tokens must be present. A snapshot that holds only one of them counts as signed
            // out and is not partly restored.
            if (access == null || refresh == null) {
                Session.unauthenticated
            } else {
                try {
                    Session(
                        accessToken = tokenCipher.decrypt(access),
                        refreshToken = tokenCipher.decrypt(refresh),
                        user = prefs[PreferenceKeys.UserId]?.let {
                            User(
                                id = it,
                                nickname = prefs[PreferenceKeys.UserNickname].orEmpty(),
                                avatarUrl = prefs[PreferenceKeys.UserAvatar]
                            )
                        }
                    )
                } catch (t: Exception) {
                    // Any failure from decrypting or building the session, a lost or replaced key's
                    // AEADBadTagException included, is wrapped so the catch below can tell it apart
                    // from DataStore read errors.
                    throw CorruptSessionException(t)
                }
            }
        }
        .catch { error ->
            // Stored tokens that can no longer be decrypted are wiped and the user is signed out.
            if (error is CorruptSessionException) {
                clear()
                // The catch ends the upstream flow, so the session is collected afresh: collectors
                // get unauthenticated now and still see later changes, such as the next login.
                emitAll(session)
            } else {
                // Any error that is not a corrupt session, such as a DataStore read failure, is
                // rethrown to the collector unchanged.
                throw error
            }
        }

    override suspend fun save(session: Session) {
        // An unauthenticated session fails here with IllegalArgumentException, before anything is
        // encrypted or written.
        require(session.isAuthenticated) { "Only authenticated sessions can be persisted" }
        // Encryption runs before the edit, so if the cipher fails, the stored preferences stay as
        // they were.
        val encryptedAccess = tokenCipher.encrypt(session.accessToken)
        val encryptedRefresh = tokenCipher.encrypt(session.refreshToken)
        // All keys change in one edit, so a collector never sees new tokens paired with the
        // previous user's fields.
        dataStore.edit { prefs ->
            prefs[PreferenceKeys.AccessToken] = encryptedAccess
            prefs[PreferenceKeys.RefreshToken] = encryptedRefresh
            val user = session.user
            if (user != null) {
                prefs[PreferenceKeys.UserId] = user.id
                prefs[PreferenceKeys.UserNickname] = user.nickname
                val avatarUrl = user.avatarUrl
                if (avatarUrl != null) {
                    prefs[PreferenceKeys.UserAvatar] = avatarUrl
                } else {
                    // The avatar key is removed rather than skipped, so an avatar left by an
                    // earlier saved user does not carry over.
                    prefs.remove(PreferenceKeys.UserAvatar)
                }
            } else {
                // With no user, the user keys from a previous save are removed, so the next read
                // yields user = null.
                prefs.remove(PreferenceKeys.UserId)
                prefs.remove(PreferenceKeys.UserNickname)
                prefs.remove(PreferenceKeys.UserAvatar)
            }
        }
    }

    override suspend fun clear() {
        dataStore.edit { prefs ->
            prefs.remove(PreferenceKeys.AccessToken)
            prefs.remove(PreferenceKeys.RefreshToken)
            prefs.remove(PreferenceKeys.UserId)
            prefs.remove(PreferenceKeys.UserNickname)
            prefs.remove(PreferenceKeys.UserAvatar)
        }
    }

    /**
     * Only the catch on the session flow checks for this type, and that catch never passes it on
     * to collectors.
     */
    private class CorruptSessionException(cause: Throwable) : RuntimeException(cause)
}
