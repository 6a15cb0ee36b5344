package com.jalnotro.tuoshuzhe

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (`mvn -B test -Dtest=AppStart`, see README): the app under Robolectric, its host
 * here, with the backend stand-in; it goes through the splash and the privacy gate, logs in by SMS
 * and leaves screenshots of the launch screen and the main shell in target/screenshots/.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Order 0 makes the host the outer rule: its setup runs first and its teardown last.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun start() {
        val scenario = host.launch()
        compose.passSplashAndPrivacy()
        compose.waitForText("使用其他手机号登录")
        scenario.onActivity { screenshot(it, "launch") }
        compose.smsLogin(host)
        // Waits for recomposition so the shell is drawn before the capture.
        compose.waitForIdle()
        scenario.onActivity { screenshot(it, "main-shell") }
    }

    private fun screenshot(activity: MainActivity, name: String) {
        val root = activity.window.decorView.rootView
        // The root must already be laid out, or its width and height are zero. NATIVE graphics
        // mode gives real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. mkdirs creates the folder on the first
        // run.
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
