/*
 * Covers the personal homepage in two ways. UI tests sign in as user 10001, edit the homepage or
 * run the AI summary, and read the results back on screen. A view-model test builds
 * MyProfileViewModel from interface proxies whose calls all fail except the summary stream. That
 * test feeds event sequences through the mutable stream field and reads the state after each
 * startAiSummary.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnotro.tuoshuzhe.AppHost
import com.jalnotro.tuoshuzhe.click
import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.AiConversationResetCoordinator
import com.jalnotro.tuoshuzhe.core.model.ProfileAiSummaryEvent
import com.jalnotro.tuoshuzhe.passSplashAndPrivacy
import com.jalnotro.tuoshuzhe.smsLogin
import com.jalnotro.tuoshuzhe.waitForText
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The personal homepage, its editor and the AI summary, from MainActivity against the backend
 * stand-in, signed in as the seeded 林晓雨 (28, 上海); plus the summary stream's folding rules.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileHomepageTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * Matches the node that defines a vertical scroll range, which is the page's scrolling list
     * used by scrollTo.
     */
    private val page = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    private fun openPersonalHomepage() {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, "13900000001")
        compose.click("我的")
        compose.click("个人主页")
        // The 编辑 button showing means the homepage has loaded.
        compose.waitForText("编辑")
    }

    private fun scrollTo(text: String) = compose.onNode(page).performScrollToNode(hasText(text))

    @Test fun editedTextsPhotoAndBackgroundAreSavedAndReadBack() {
        openPersonalHomepage()
        compose.click("编辑")
        compose.waitForText("自我介绍")
        // Text fields are found by their label text together with a SetText action.
        compose.onNode(hasSetTextAction() and hasText("自我介绍")).performTextReplacement("喜欢安静的周末")
        compose.onNode(hasSetTextAction() and hasText("爱情宣言")).performTextReplacement("愿得一人心")
        scrollTo("旅行")
        compose.click("旅行")
        scrollTo("海岸")
        compose.click("海岸")
        scrollTo("上传照片")
        compose.click("上传照片")
        host.pickImage()
        // Waits for the picked photo to show as exactly one 生活照 image before saving.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("生活照").fetchSemanticsNodes().size == 1 }
        scrollTo("保存")
        compose.click("保存")
        compose.waitForText("已保存")

        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitForText("喜欢安静的周末")
        compose.waitForText("愿得一人心")
        compose.waitForText("背景：海岸")
        scrollTo("兴趣爱好：旅行")
        // After going back, the homepage must show the saved photo as exactly one 生活照 image.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("生活照").fetchSemanticsNodes().size == 1 }
    }

    @Test fun aiSummaryStreamsToDoneWithItsCards() {
        openPersonalHomepage()
        compose.click("AI 资料总结")
        // The summary must stream through to its 已完成 phase, then show both the summary text and
        // the recommended user's card.
        compose.waitForText("已完成")
        compose.waitForText("林晓雨，28岁，现居上海", substring = true)
        compose.waitForText("周明轩")
        compose.waitForText("29岁 · 南京 · 硕士 · 建筑设计师")
    }

    /**
     * The fake reads this field on every call, so assigning it before startAiSummary decides what
     * the next stream plays; Proxy can only stand for interfaces, so each faked type must be one.
     */
    private var stream: Flow<ProfileAiSummaryEvent> = flowOf()

    /** Every call fails, except the summary stream, which plays [stream]. */
    private inline fun <reified T : Any> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.name == "streamProfileAiSummary") stream else AppResult.Failure(AppError.Unknown())
        } as T

    /**
     * A minimal recommendation card holding only a userId and a nickname.
     */
    private fun card(userId: String, nickname: String) = buildJsonObject { put("userId", userId); put("nickname", nickname) }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test fun aiSummaryListsAUserOnceAndKeepsThePhaseOnLateOrPartialErrors() {
        // Main is replaced before the view model is built and reset in finally, so a failing
        // assertion can't leave the test dispatcher in place.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            // The coordinator is a real instance; every other dependency is a fake that fails
            // except for the summary stream.
            val viewModel = MyProfileViewModel(fake(), fake(), fake(), fake(), fake(), fake(), fake(), AiConversationResetCoordinator())
            fun summarize(vararg events: ProfileAiSummaryEvent): MyProfileUiState {
                // flowOf emits without suspending, so on the unconfined Main the whole sequence is
                // handled before startAiSummary returns and the state read is final.
                stream = flowOf(*events)
                viewModel.startAiSummary()
                return viewModel.state.value
            }

            // The second card carries user 1 again, wrapped under "card"; the result must list
            // only 甲 then 乙 and end in the DONE phase.
            val done = summarize(
                ProfileAiSummaryEvent.RecommendCard(card("1", "甲")),
                ProfileAiSummaryEvent.RecommendCard(JsonObject(mapOf("card" to card("1", "甲again")))),
                ProfileAiSummaryEvent.RecommendCard(card("2", "乙")),
                ProfileAiSummaryEvent.Done,
            )
            assertEquals(listOf("甲", "乙"), done.aiRecommendCards.map { it["nickname"]!!.jsonPrimitive.content })
            assertEquals("DONE", done.aiSummaryPhase)

            // An error before any token gives EARLY_ERROR, with the error text as the progress
            // text.
            val early = summarize(ProfileAiSummaryEvent.Error("连接中断"))
            assertEquals("EARLY_ERROR" to "连接中断", early.aiSummaryPhase to early.aiSummaryProgressText)

            // An error after a token keeps the SUMMARY phase and the partial text, puts the error
            // in the progress text and ends loading.
            val late = summarize(ProfileAiSummaryEvent.Token("一半"), ProfileAiSummaryEvent.Error("连接中断"))
            assertEquals(listOf("SUMMARY", "一半", "连接中断"), listOf(late.aiSummaryPhase, late.aiSummaryText, late.aiSummaryProgressText))
            assertFalse(late.aiSummaryLoading)

            // awaitCancellation keeps the stream open after its error, so the error arrives while
            // the summary is still running.
            stream = flow { emit(ProfileAiSummaryEvent.Error("AI 总结稍后送达")); awaitCancellation() }
            viewModel.startAiSummary()
            val partial = viewModel.state.value
            // An error on a stream that hasn't ended leaves the READING phase with loading still
            // on, and only shows the text.
            assertEquals("READING" to "AI 总结稍后送达", partial.aiSummaryPhase to partial.aiSummaryProgressText)
            assertTrue(partial.aiSummaryLoading)
        } finally {
            Dispatchers.resetMain()
        }
    }
}
