/*
 * Checks DefaultAppConfigRepository.load against BackendStub in three steps. First, a served
 * config is parsed and kept. Next, a later reply whose serverDriven block has another
 * schemaVersion is passed over in favour of the kept value. Finally, with the server stopped, the
 * kept value is still returned. The second test uses a fresh folder with nothing cached, and there
 * a stopped server yields a network error.
 */
package com.jalnotro.tuoshuzhe.core.data

import android.app.Application
import com.jalnotro.tuoshuzhe.core.AppNetwork
import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigRepositoryTest {
    @get:Rule val dir = TemporaryFolder()
    private val backend = BackendStub().start()
    /**
     * This is lazy so the TemporaryFolder rule has created its root, which happens once the test
     * starts, before AppNetwork reads dir.root.
     */
    private val app by lazy { AppNetwork(backend, dir.root) }

    @After fun stop() = backend.stop()

    @Test fun serverConfigIsUsedAndCachedWhileAnUnsupportedOneIsNot() = runBlocking {
        val loaded = (app.appConfig.load() as AppResult.Success).value
        val brand = loaded.serverDriven!!.page("login")!!.section("privacy")!!
        assertEquals("服务协议与隐私保护提示", brand.title)

        // Only serverDriven is swapped, for a block holding schemaVersion 2. The test expects load
        // to keep returning the earlier value instead of this one.
        backend.mobileConfig = JsonObject(backend.mobileConfig + ("serverDriven" to JsonObject(mapOf("schemaVersion" to JsonPrimitive(2)))))
        assertEquals(loaded, (app.appConfig.load() as AppResult.Success).value)

        // With the server gone, the value can only come from what the earlier loads kept.
        backend.stop()
        assertEquals(loaded, (app.appConfig.load() as AppResult.Success).value)
    }

    @Test fun withoutServerOrCacheTheNetworkErrorIsReported() = runBlocking {
        // Reading app.appConfig builds AppNetwork while the server is still up. Only load then
        // meets the stopped server, with nothing cached in this test's new folder.
        val repository = app.appConfig
        backend.stop()
        val failure = repository.load() as AppResult.Failure
        assertTrue(failure.error is AppError.Network)
    }
}
