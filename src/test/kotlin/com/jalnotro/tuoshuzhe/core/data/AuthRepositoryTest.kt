/*
 * Drives DefaultAuthRepository and the authenticated OkHttp client against BackendStub. SMS login
 * stores a session whose access token is sent as a Bearer header. Invalid input is rejected before
 * any request, and server errors map to their AppError types. Four concurrent calls on expired
 * tokens share one refresh. A refused refresh, or a repository logout, leaves the session store
 * unauthenticated. Each test gets its own BackendStub and temporary folder.
 */
package com.jalnotro.tuoshuzhe.core.data

import android.app.Application
import com.jalnotro.tuoshuzhe.core.AppNetwork
import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
class AuthRepositoryTest {
    @get:Rule val dir = TemporaryFolder()
    private val backend = BackendStub().start()
    private val app by lazy { AppNetwork(backend, dir.root) }

    @After fun stop() = backend.stop()

    /**
     * Sends a code, then logs in with the code BackendStub recorded for the digits-only number. So
     * a spaced number such as "138 0013 8000" is looked up as 13800138000.
     */
    private suspend fun login(phone: String = "13800138000") {
        assertEquals(AppResult.Success(60L), app.auth.sendSmsCode(phone))
        assertEquals(AppResult.Success(Unit), app.auth.smsLogin(phone, backend.lastSmsCode(phone.filter(Char::isDigit))!!))
    }

    @Test fun smsCodeThenLoginStoresTheSession() = runBlocking {
        login("138 0013 8000")
        val session = app.sessionStore.session.first()
        assertTrue(session.isAuthenticated)
        val me = app.profileApi.currentUser().data!!
        assertEquals(session.user?.id, me.userId)
        // The last request the stub saw is the currentUser call, so its Authorization header shows
        // that the stored access token was attached.
        assertEquals("Bearer ${session.accessToken}", backend.requests.last().authorization)
    }

    @Test fun badInputAndServerErrorsBecomeTheirAppErrors() = runBlocking {
        assertEquals(AppResult.Failure(AppError.Validation(message = "请输入11位手机号")), app.auth.sendSmsCode("12345"))
        assertEquals(AppResult.Failure(AppError.Validation(message = "请输入6位验证码")), app.auth.smsLogin("13800138000", "12 345"))
        // Both validation failures are expected before any HTTP call, so the stub must have
        // recorded nothing.
        assertTrue(backend.requests.isEmpty())

        app.auth.sendSmsCode("13800138000")
        // A second code for the same number right after the first is refused by the stub. Its
        // error tag is expected in AppError.Server.errorTag.
        val again = (app.auth.sendSmsCode("13800138000") as AppResult.Failure).error as AppError.Server
        assertEquals("sms_too_frequent", again.errorTag)
        // Picks a code that cannot match the real one: 000000, or 111111 when 000000 happens to be
        // the real code.
        val wrong = if (backend.lastSmsCode("13800138000") == "000000") "111111" else "000000"
        val failure = app.auth.smsLogin("13800138000", wrong) as AppResult.Failure
        assertEquals("验证码错误", (failure.error as AppError.Server).message)
        assertFalse(app.sessionStore.session.first().isAuthenticated)
    }

    @Test fun concurrent401sRefreshOnceAndRetry() = runBlocking {
        login()
        val before = app.sessionStore.session.first()
        backend.expireAccessTokens()

        // Four calls run in parallel on the IO dispatcher, and each meets a 401 for the expired
        // token. The assertions below require that just one refresh request is made and that all
        // four calls still return the user.
        val answers = (1..4).map { async(kotlinx.coroutines.Dispatchers.IO) { app.profileApi.currentUser() } }.awaitAll()

        assertTrue(answers.all { it.data?.userId == before.user?.id })
        assertEquals(1, backend.requests.count { it.path == "mobile/auth/refresh" })
        assertNotEquals(before.accessToken, app.sessionStore.session.first().accessToken)
    }

    @Test fun aFailedRefreshSignsOutAndLogoutClearsTheSession() = runBlocking {
        login()
        // Logout goes straight through the API, bypassing the repository, so the local session is
        // still saved when the next call is made.
        app.authApi.logout()
        // The test expects the 401 to surface as retrofit2.HttpException once the refresh fails,
        // and the store to be signed out by then.
        val denied = runCatching { app.profileApi.currentUser() }.exceptionOrNull() as retrofit2.HttpException
        assertEquals(401, denied.code())
        assertFalse(app.sessionStore.session.first().isAuthenticated)

        login()
        // Logging out through the repository must both reach the server's logout path and clear
        // the stored session.
        assertEquals(AppResult.Success(Unit), app.auth.logout())
        assertFalse(app.sessionStore.session.first().isAuthenticated)
        assertEquals("mobile/auth/logout", backend.requests.last().path)
    }
}
