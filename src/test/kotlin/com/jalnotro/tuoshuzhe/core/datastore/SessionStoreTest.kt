/*
 * Exercises DataStoreSessionStore with AndroidKeystoreTokenCipher on a preferences file in a
 * temporary folder. Tokens are written encrypted and read back decrypted. If the keys vanish, the
 * session reads as signed out and is wiped, yet a later save still reaches a running collector.
 * The store refuses unauthenticated sessions and treats a missing refresh token as signed out.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import com.jalnotro.tuoshuzhe.core.model.Session
import com.jalnotro.tuoshuzhe.core.model.User
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionStoreTest {
    @get:Rule val dir = TemporaryFolder()
    /**
     * Both properties are lazy so the TemporaryFolder exists first. The store also installs the
     * keystore replacement before its cipher is created.
     */
    private val dataStore by lazy { PreferenceDataStoreFactory.create { File(dir.root, "s.preferences_pb") } }
    private val store by lazy {
        AndroidKeyStoreStandIn.install()
        DataStoreSessionStore(dataStore, AndroidKeystoreTokenCipher())
    }
    private val session = Session("access-1", "refresh-1", User("u1", "林晓雨", null))

    @Test fun tokensAreStoredEncryptedAndReadBack() = runBlocking {
        store.save(session)
        // Reads the raw preferences, bypassing the store, to see exactly what the cipher wrote.
        val stored = dataStore.data.first()
        val access = stored[PreferenceKeys.AccessToken]!!
        assertFalse(access.contains("access-1"))
        assertTrue(access.contains('.'))
        assertEquals(session, store.session.first())
        // The user was saved with a null avatar, so no avatar key may be written.
        assertNull(stored[PreferenceKeys.UserAvatar])
    }

    @Test fun undecryptableTokensSignOutAndAreWipedAndTheNextLoginStillShows() = runBlocking {
        store.save(session)
        // Clearing the keystore leaves stored ciphertexts that can no longer be decrypted.
        AndroidKeyStoreStandIn.clear()
        // The channel is unlimited, so the collector never suspends on send, and every emission is
        // kept in order for receive.
        val seen = Channel<Session>(Channel.UNLIMITED)
        val collector = launch(Dispatchers.IO) { store.session.collect { seen.send(it) } }
        // The first value read after the keys are gone must be the signed-out session.
        assertEquals(Session.unauthenticated, seen.receive())
        // That read must also have removed the stored access token.
        assertNull(dataStore.data.first()[PreferenceKeys.AccessToken])
        store.save(session)
        // A save after the wipe must still reach the same running collector. The timeout turns a
        // stalled flow into a failure instead of a hang.
        assertEquals(session, withTimeout(10_000) { seen.receive() })
        collector.cancel()
    }

    @Test fun onlyAuthenticatedSessionsAreSaved() = runBlocking {
        // The test expects save to reject an unauthenticated session with
        // IllegalArgumentException.
        val refused = runCatching { store.save(Session.unauthenticated) }.exceptionOrNull()
        assertTrue(refused is IllegalArgumentException)
        store.save(session)
        // Deleting only the refresh token, behind the store's back, must be enough for the next
        // read to report signed out.
        dataStore.edit { it.remove(PreferenceKeys.RefreshToken) }
        assertEquals(Session.unauthenticated, store.session.first())
    }
}
