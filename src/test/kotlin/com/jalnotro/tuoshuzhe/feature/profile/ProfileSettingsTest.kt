/*
 * Signs into the app and drives the profile tab's settings pages by their visible text. Each job
 * is checked on screen and in host.backend, either in its stored state, always read under
 * synchronized(state), or in its list of recorded requests. AppHost is the outer rule (order 0),
 * so it is in place around the empty compose rule, which finds whatever activity host.launch
 * starts.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnotro.tuoshuzhe.AppHost
import com.jalnotro.tuoshuzhe.click
import com.jalnotro.tuoshuzhe.passSplashAndPrivacy
import com.jalnotro.tuoshuzhe.smsLogin
import com.jalnotro.tuoshuzhe.waitForText
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import stubs.backend.chat

/**
 * The 我的 settings jobs (account, find-intent reset, blacklist, notifications, documents,
 * feedback), from MainActivity against the backend stand-in. Logout is AppStartTest's.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileSettingsTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val state get() = host.backend.state

    private fun login(phone: String = "13900000001") {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, phone)
    }

    /**
     * 设置 lies below the first screen of 我的, so the list is scrolled to it before the tap.
     */
    private fun openSettings() {
        compose.click("我的")
        scrollTo("设置")
        compose.click("设置")
    }

    /** Scrolls the page's list to [text], retrying while a page of it is still loading. */
    private fun scrollTo(text: String) = compose.waitUntil(10_000) {
        // performScrollToNode throws while no item has the text yet, and runCatching turns each
        // throw into false. waitUntil keeps trying for up to 10 seconds and only then fails the
        // test.
        runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    @Test fun deactivationAfterItsNoticeEndsTheAccount() {
        login()
        openSettings()
        compose.click("账号与安全")
        compose.click("注销账号")
        compose.click("我知道了")
        // The session died with the account, so the app is back at SMS login.
        compose.waitForText("手机号验证码登录")
        synchronized(state) { assertNull(state.userByPhone("13900000001")) }
    }

    @Test fun findIntentResetStartsTheAiConversationAfresh() {
        login("13900000002")
        compose.click("AI数心旁")
        compose.click("找女朋友")
        compose.waitForText("好的，我来帮您找女朋友", substring = true)

        openSettings()
        // The settings page shows the stored intent code, so waiting for find_female confirms
        // there is an intent to reset.
        compose.waitForText("find_female")
        compose.click("重置你想找的类型")
        compose.click("确定")
        compose.waitForText("已重置")

        compose.click("AI数心旁")
        // With the conversation cleared, the assistant's opening text and the intent choices show
        // again, and the earlier reply must be gone.
        compose.waitForText("告诉我更多，我会更懂您。")
        compose.waitForText("找女朋友")
        compose.onNodeWithText("好的，我来帮您找女朋友", substring = true).assertDoesNotExist()
    }

    @Test fun blacklistPagesToTheEndAndRemovesAfterConfirming() {
        // Seeds 21 blocked users, each keyed by the owner id and the blocked id, all with one
        // shared block time. The returned ids keep seed order, so blocked[0] is 屏蔽嘉宾1.
        val blocked = synchronized(state) {
            (1..21).map { i -> state.newUser(nickname = "屏蔽嘉宾$i").id.also { state.chat.blocks["10001" to it] = "2026-01-01 10:00:00" } }
        }
        login()
        openSettings()
        compose.click("安全中心")
        compose.click("小黑屋")
        compose.waitForText("屏蔽嘉宾21")
        // Scrolling to the end marker retries until the last page has arrived, so every entry is
        // in the list before the first seeded one is looked for.
        scrollTo("已加载全部")
        scrollTo("屏蔽嘉宾1")

        compose.click("屏蔽嘉宾1")
        compose.click("确定")
        // Text matches are exact, so 屏蔽嘉宾10 to 屏蔽嘉宾19 do not keep this list non-empty once entry 1
        // is removed.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("屏蔽嘉宾1").fetchSemanticsNodes().isEmpty() }
        synchronized(state) { assertEquals(20, state.chat.blocks.size); assertFalse(("10001" to blocked[0]) in state.chat.blocks) }
    }

    @Test fun notificationSwitchesAreSavedAndReadBackAfterARestart() {
        login()
        openSettings()
        compose.click("通知设置")
        compose.waitForText("接收短信提醒")
        compose.onNodeWithText("短信自动发送").assertIsNotEnabled() // members only
        compose.onNodeWithText("接收短信提醒").assertIsOn()
        compose.click("接收短信提醒")
        // The relaunch must wait for this PUT, or the page after the restart could read the value
        // from before the tap.
        compose.waitUntil(10_000) { host.backend.requests.any { it.method == "PUT" && it.path == "mobile/notification-settings/sms/receive" } }

        // Same backend and no new login: after skipping the splash, the session is expected to
        // still hold.
        host.launch()
        compose.click("跳过", substring = true)
        openSettings()
        compose.click("通知设置")
        compose.waitForText("接收短信提醒")
        compose.onNodeWithText("接收短信提醒").assertIsOff()
    }

    @Test fun settingsOutlastATabSwitchAndADocumentOpensWithItsContent() {
        login()
        openSettings()
        compose.waitForText("账号与安全")
        compose.click("聊天")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("账号与安全").fetchSemanticsNodes().isEmpty() }
        compose.click("我的")
        compose.waitForText("账号与安全") // 设置 is still the open page
        compose.click("用户协议")
        compose.waitForText("用户服务协议")
        compose.waitForText("使用本平台即表示您同意", substring = true)
    }

    @Test fun feedbackRefusesEmptyTextThenSubmitsTextAndAnImage() {
        login()
        openSettings()
        compose.click("意见反馈")
        compose.click("问题反馈")
        compose.click("提交")
        compose.waitForText("请填写反馈内容")
        // The empty submit is stopped in the app: no feedback request was recorded.
        assertTrue(host.backend.requests.none { it.path == "mobile/reports/feedback" })

        compose.onNode(hasSetTextAction()).performTextInput("聊天页偶尔卡顿")
        compose.click("添加图片（0）")
        host.pickImage()
        // The button label carries the image count, so going from 0 to 1 confirms the picked image
        // was attached.
        compose.waitForText("添加图片（1）")
        compose.click("提交")
        compose.waitForText("反馈已提交")
        synchronized(state) {
            // single() fails unless exactly one feedback was stored, so a repeated submit would
            // also fail the test.
            val feedback = state.profiles.feedback.single()
            assertEquals(JsonPrimitive("problem"), feedback["reportTypeCode"])
            assertEquals(JsonPrimitive("聊天页偶尔卡顿"), feedback["reason"])
            assertEquals(1, (feedback["imageUrls"] as JsonArray).size)
        }
    }
}
