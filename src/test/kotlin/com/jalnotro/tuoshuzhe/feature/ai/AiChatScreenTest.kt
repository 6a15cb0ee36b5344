/*
 * Drives the AI数心旁 tab of the launched app through Compose semantics, with BackendStub behind it,
 * after logging in a seeded account. It checks the streamed reply, the identity choice and city
 * form, quick actions, paging of older messages after a restart, opening a recommended profile and
 * the daily report. Assertions read both the screen and the requests the stub recorded.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnotro.tuoshuzhe.AppHost
import com.jalnotro.tuoshuzhe.click
import com.jalnotro.tuoshuzhe.passSplashAndPrivacy
import com.jalnotro.tuoshuzhe.smsLogin
import com.jalnotro.tuoshuzhe.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** The AI数心旁 jobs, from MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiChatScreenTest {
    /**
     * Order 0 makes AppHost wrap the compose rule, so the host is ready before the compose rule
     * starts.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /** A seeded man logs in and opens the AI tab, which asks whom he is looking for. */
    private fun openAi() {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, "13900000002")
        compose.click("AI数心旁")
        compose.waitForText("告诉我更多，我会更懂您。")
    }

    private fun chooseIdentityAndSaveCity() {
        compose.click("找女朋友")
        // Matched as a substring because the reply goes on past this opening.
        compose.waitForText("好的，我来帮您找女朋友", substring = true)
        // The city field is found by its label among editable nodes.
        compose.onNode(hasSetTextAction() and hasText("期望城市")).performTextInput("上海")
        compose.click("保存并继续")
        compose.waitForText("期望城市 上海", substring = true)
    }

    private fun send(text: String) {
        // Types into the field shown with the prompt text, then taps send.
        compose.onNode(hasSetTextAction() and hasText("说说你心中的TA")).performTextInput(text)
        compose.click("发送")
    }

    @Test fun conversationShowsTheIntroThenChoosingAnIdentityStartsTheChat() {
        openAi()
        compose.onNodeWithText("为孩子找儿媳").assertExists()
        compose.click("找女朋友")
        compose.waitForText("好的，我来帮您找女朋友。先说说您心中的TA：")
        // The intro prompt must disappear once an identity has been chosen.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("告诉我更多，我会更懂您。").fetchSemanticsNodes().isEmpty() }
    }

    @Test fun sendingStreamsTheReplyAndBlankInputSendsNothing() {
        openAi()
        // A blank message is tried first. The single stream request counted below shows that it
        // sent nothing.
        send("   ")
        // The blank text is still in the field, so the field is found by that text and its content
        // replaced.
        compose.onNode(hasSetTextAction() and hasText("   ")).performTextReplacement("喜欢爬山")
        compose.click("发送")
        compose.waitForText("我听到了：「喜欢爬山」。能再多说说您对TA的期待吗？")
        assertEquals(1, host.backend.requests.count { it.path == "mobile/ai/chat/stream" })
        compose.onNodeWithText("发送失败，请重试").assertDoesNotExist()
    }

    @Test fun componentFormSavesThePreferenceAndActionsContinueTheChat() {
        openAi()
        chooseIdentityAndSaveCity()
        // The form's save must reach the server as a PUT.
        assertTrue(host.backend.requests.any { it.method == "PUT" && it.path == "mobile/mate-preference/save" })
        compose.click("只看同城")
        compose.waitForText("好的，按「只看同城」为您挑选", substring = true)
        compose.onNodeWithText("查看今日报告").assertExists()
    }

    @Test fun olderMessagesLoadThroughTheCursorAfterARestart() {
        openAi()
        chooseIdentityAndSaveCity()
        compose.click("只看同城")
        send("喜欢爬山")
        compose.waitForText("我听到了：「喜欢爬山」。能再多说说您对TA的期待吗？")

        // A restart loads only the latest page; the rest comes through the cursor.
        host.launch()
        compose.click("跳过", substring = true)
        compose.click("AI数心旁")
        // After the restart only the latest page is shown. The earlier identity reply appears only
        // once this loads older messages through a before= cursor.
        compose.click("查看更早的消息")
        compose.waitForText("已加载全部历史")
        compose.onNodeWithText("好的，我来帮您找女朋友", substring = true).assertExists()
        assertTrue(host.backend.requests.any { it.path == "mobile/ai/messages" && it.query.orEmpty().contains("before=") })
    }

    @Test fun aRecommendedCardOpensThatProfileInTheRecommendTab() {
        openAi()
        chooseIdentityAndSaveCity()
        compose.click("只看同城")
        compose.click("查看资料")
        // Opening the profile must request the recommendation feed with a focusUserId. The wait is
        // 10 seconds to allow for the tab change and loading.
        compose.waitUntil(10_000) { host.backend.requests.any { it.path == "mobile/recommendation/feed" && it.query.orEmpty().contains("focusUserId=") } }
        compose.waitForText("林晓雨", substring = true)
    }

    @Test fun dailyReportOpensWithItsItemsAndCloses() {
        openAi()
        chooseIdentityAndSaveCity()
        compose.click("只看同城")
        compose.click("查看今日报告")
        compose.waitForText("林晓雨，28岁，上海，产品经理")
        compose.onNodeWithText("王思琪", substring = true).assertDoesNotExist()
        // Back must close the report and return to the chat input.
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitForText("说说你心中的TA")
    }
}
