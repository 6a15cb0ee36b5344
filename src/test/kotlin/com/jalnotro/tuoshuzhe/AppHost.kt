package com.jalnotro.tuoshuzhe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.g.gysdk.GyStandIn
import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.datastore.sxpPreferences
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import stubs.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.lang.reflect.Proxy

/**
 * The app's host here: the backend and keystore stand-ins, a clean preferences file, and
 * MainActivity launched under Robolectric with the app's own Hilt graph.
 */
class AppHost : ExternalResource() {
    val backend = BackendStub()
    var scenario: ActivityScenario<MainActivity>? = null

    override fun before() {
        AndroidKeyStoreStandIn.install()
        // Clears after installing so keys from an earlier test don't carry over.
        AndroidKeyStoreStandIn.clear()
        GyStandIn.reset()
        backend.start()
        // Set before any launch() so it is in place when the app starts.
        System.setProperty("sxp.api.baseUrl", backend.baseUrl)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // An empty preferences file gives each test a fresh start. runBlocking waits until the
        // write is done.
        runBlocking { context.sxpPreferences.edit { it.clear() } }
    }

    override fun after() {
        // Null when the test never launched. The activity closes before the backend stops.
        scenario?.close()
        backend.stop()
        System.clearProperty("sxp.api.baseUrl")
    }

    /** Answers the picker the app has just started with a small image file, as a user picking one would. */
    fun pickImage() {
        // Three bytes are enough for a file the picker can return.
        val image = File.createTempFile("picked", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        scenario!!.onActivity { activity ->
            val shadow = shadowOf(activity)
            // Needs a launched scenario and a pending started-for-result request. Without one
            // there is nothing to answer.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
    }

    /** Starts MainActivity afresh, as a restart of the app would. */
    fun launch(): ActivityScenario<MainActivity> {
        // Only one scenario is live at a time.
        scenario?.close()
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }
}

/** Idles the main looper on each poll, so answers that resume there are applied while waiting. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitUntil(10_000) {
    // Without this idle, results posted to the main looper would not be applied until the
    // 10-second wait ran out.
    shadowOf(Looper.getMainLooper()).idle()
    onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
}

/** Runs the node's click action: Robolectric's injected touch sometimes misses a bare clickable text. */
fun ComposeTestRule.click(text: String, substring: Boolean = false) {
    waitForText(text, substring)
    onNodeWithText(text, substring = substring).performSemanticsAction(SemanticsActions.OnClick)
}

/** From a fresh start: skips the splash and accepts the privacy gate. */
fun ComposeTestRule.passSplashAndPrivacy() {
    click("跳过", substring = true)
    click("同意")
    // The click only runs the action, so this waits for the gate to close before going on.
    waitUntil(10_000) { onAllNodesWithText("同意").fetchSemanticsNodes().isEmpty() }
}

/** From the launch screen: logs in by SMS with the code the backend stand-in sent. */
fun ComposeTestRule.smsLogin(host: AppHost, phone: String = "13800138000") {
    click("使用其他手机号登录")
    waitForText("请输入手机号")
    onNode(hasSetTextAction() and hasText("请输入手机号")).performTextInput(phone)
    click("获取验证码")
    waitUntil(10_000) { host.backend.lastSmsCode(phone) != null }
    onNode(hasSetTextAction() and hasText("请输入验证码")).performTextInput(host.backend.lastSmsCode(phone)!!)
    click("登录")
    // "我的" appearing marks the end of the login.
    waitForText("我的")
}

/** A repository of type [T] whose every call fails, for view model tests that need only some of its calls. */
inline fun <reified T> failingRepository(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ ->
    AppResult.Failure(AppError.Unknown())
} as T
