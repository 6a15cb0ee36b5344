package com.jalnotro.tuoshuzhe

import android.os.Looper.getMainLooper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The launch and account jobs, from MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun privacyAcceptGoesOnToServerDrivenLaunchAndPersists() {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.waitForText("认真相遇，从真实开始")

        // After the restart only the splash is skipped; the consent stored earlier means the gate
        // with "同意" never appears.
        host.launch()
        compose.click("跳过", substring = true)
        compose.waitForText("使用其他手机号登录")
        compose.onNodeWithText("同意").assertDoesNotExist()
    }

    @Test fun privacyExitDeclinesAndFinishes() {
        lateinit var activity: MainActivity
        host.launch().onActivity { activity = it }
        compose.click("跳过", substring = true)
        compose.click("不同意，退出APP")
        // Idles the main looper on each poll so the finish() call is processed; passes once
        // isFinishing turns true.
        compose.waitUntil(5_000) { shadowOf(getMainLooper()).idle(); activity.isFinishing }

        // The gate appears again on relaunch, showing that declining stored no consent.
        host.launch()
        compose.click("跳过", substring = true)
        compose.waitForText("同意")
    }

    @Test fun smsLoginChecksInputThenOpensTheShell() {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.click("使用其他手机号登录")
        compose.click("获取验证码")
        // With the phone field empty the request is refused and this validation message is shown.
        compose.waitForText("请输入正确的11位手机号")

        compose.onNode(hasSetTextAction() and hasText("请输入手机号")).performTextInput("13800138000")
        compose.click("获取验证码")
        // The "60s" countdown shows the code request went through.
        compose.waitForText("60s", substring = true)
        compose.onNode(hasSetTextAction() and hasText("请输入验证码")).performTextInput(if (host.backend.lastSmsCode("13800138000") == "000000") "111111" else "000000")
        compose.click("登录")
        compose.waitForText("验证码错误")

        val code = host.backend.lastSmsCode("13800138000")!!
        // The field is found by the wrong code typed earlier and its text is replaced with the
        // real code.
        compose.onNode(hasSetTextAction() and hasText(if (code == "000000") "111111" else "000000")).performTextReplacement(code)
        compose.click("登录")
        compose.waitForText("我的")
        compose.onNodeWithText("推荐").assertIsDisplayed()
    }

    @Test fun sessionIsRestoredRefreshedOnceOnA401AndEndedByLogout() {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host)

        // Expired access tokens make the restored session's first call fail, so the relaunch has
        // to refresh before the admission screen can load.
        host.backend.expireAccessTokens()
        host.launch()
        compose.click("跳过", substring = true)
        compose.waitForText("资料完整度需达到60%", substring = true)
        // Exactly one refresh request over the whole run: the 401 triggers a single refresh, not
        // one per request.
        assertEquals(1, host.backend.requests.count { it.path == "mobile/auth/refresh" })
        // The last admission request, sent after the refresh, still carries a Bearer token.
        assertTrue(host.backend.requests.last { it.path == "mobile/profile/admission" }.authorization!!.startsWith("Bearer "))

        compose.click("约会")
        compose.waitForText("约会内容暂未配置")
        compose.click("我的")
        compose.click("设置")
        compose.click("退出登录")
        // Cancelling first checks that closing the dialog keeps the session; the second attempt is
        // then confirmed.
        compose.click("取消")
        compose.click("退出登录")
        compose.click("确定")
        compose.waitForText("使用其他手机号登录")
        assertTrue(host.backend.requests.any { it.path == "mobile/auth/logout" })
    }
}
