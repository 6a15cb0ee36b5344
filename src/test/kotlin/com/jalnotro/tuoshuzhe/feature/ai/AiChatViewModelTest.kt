/*
 * Tests AiChatViewModel with a hand-written AiChatRepository and a ProfileRepository from
 * failingRepository. The repository's init returns one earlier assistant message, its stream is
 * whatever the test assigns, and its other calls fail. Main is replaced by an
 * UnconfinedTestDispatcher, so work launched on Main runs eagerly and state can be read right
 * after each call. The tests cover where stream events land, how a dropped stream or an Error
 * event fails the reply, blank and over-long input, and the daily report's separate error.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.AiChatRepository
import com.jalnotro.tuoshuzhe.core.data.AiConversationResetCoordinator
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.model.AiChatInit
import com.jalnotro.tuoshuzhe.core.model.AiComponentReply
import com.jalnotro.tuoshuzhe.core.model.AiDailyReport
import com.jalnotro.tuoshuzhe.core.model.AiFlowSnapshot
import com.jalnotro.tuoshuzhe.core.model.AiIdentityOption
import com.jalnotro.tuoshuzhe.core.model.AiMessageRole
import com.jalnotro.tuoshuzhe.core.model.AiStreamEvent
import com.jalnotro.tuoshuzhe.failingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The rules the AI chat jobs rest on: stream events, input, and the daily report's own error. */
@OptIn(ExperimentalCoroutinesApi::class)
class AiChatViewModelTest {
    private val earlier = localMessage("a-1", AiMessageRole.ASSISTANT, "早上好")
    /**
     * streamText reads this when a message is sent, so a test can assign it after building the
     * view model.
     */
    private var stream: Flow<AiStreamEvent> = flowOf()
    /**
     * Counts streamText calls, to show that blank input never opened a stream.
     */
    private var streams = 0

    private val repository = object : AiChatRepository {
        override suspend fun init() = AppResult.Success(AiChatInit(false, false, listOf(earlier), false, null))
        override suspend fun loadOlder(before: String, limit: Int) = AppResult.Failure(AppError.Unknown())
        override suspend fun identityOptions() = AppResult.Success(emptyList<AiIdentityOption>())
        override fun streamText(message: String): Flow<AiStreamEvent> { streams++; return stream }
        override suspend fun componentChat(componentCode: String, selectedValue: String, interactionId: String, action: String, payload: Map<String, JsonElement>): AppResult<AiComponentReply> =
            AppResult.Failure(AppError.Unknown())
        // A server error with its own message, which the report is expected to show in
        // dailyReportError rather than error.
        override suspend fun dailyReport(): AppResult<AiDailyReport?> = AppResult.Failure(AppError.Server(500, message = "报告生成中"))
        // This Forbidden result is what produces the initial error asserted in viewModel().
        override suspend fun flowSnapshot(): AppResult<AiFlowSnapshot> = AppResult.Failure(AppError.Forbidden)
    }

    // Only the mate preference is read here; every profile call fails, which the chat tolerates.
    private val profile = failingRepository<ProfileRepository>()

    /**
     * Main is replaced before any view model is built and reset afterwards.
     */
    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    private fun viewModel() = AiChatViewModel(repository, profile, AiConversationResetCoordinator()).apply {
        // The flow snapshot fails here, so every test starts from that load error.
        assertEquals("当前操作暂不可用", state.value.error)
    }

    /**
     * Sends the way the screen does: fill the input first, then send it.
     */
    private fun AiChatViewModel.send(text: String) { updateInput(text); sendText() }

    @Test fun streamEventsGoToTheReplyTheyBelongTo() {
        val vm = viewModel()
        // The Token after Done arrives late and must not change the finished reply. Meta adds no
        // text.
        stream = flowOf(
            AiStreamEvent.Meta("t"), AiStreamEvent.Token("你"), AiStreamEvent.Token("好"),
            AiStreamEvent.Done("你好！", emptyList(), "u-9", "a-9"), AiStreamEvent.Token("迟到"),
        )
        // The input is trimmed, so the user message must read 在吗.
        vm.send(" 在吗 ")
        val messages = vm.state.value.messages
        assertEquals(listOf("早上好", "在吗", "你好！"), messages.map { it.text })
        // Done supplies the final text 你好！ and the id a-9, which the last message must carry
        // instead of what the tokens built.
        assertEquals("a-9", messages.last().id)
        assertFalse(messages.last().streaming || messages.last().failed || vm.state.value.sending)
    }

    @Test fun aDroppedStreamOrAnErrorEventFailsTheReplyAndKeepsWhatArrived() {
        val vm = viewModel()
        // The flow ends after one token with neither Done nor Error. The view model must treat
        // that as a dropped connection and fail the reply.
        stream = flowOf(AiStreamEvent.Token("一半"))
        vm.send("第一句")
        assertEquals("一半", vm.state.value.messages.last().text)
        assertTrue(vm.state.value.messages.last().failed)
        assertEquals("连接已结束，请重试", vm.state.value.error)

        // An Error event fails the reply the same way, but its own message becomes the error text.
        stream = flowOf(AiStreamEvent.Token("开头"), AiStreamEvent.Error("服务繁忙"))
        vm.send("第二句")
        assertEquals("开头", vm.state.value.messages.last().text)
        assertTrue(vm.state.value.messages.last().failed)
        assertEquals("服务繁忙", vm.state.value.error)
        assertFalse(vm.state.value.sending)
    }

    @Test fun blankInputSendsNothingAndInputIsCappedAt500() {
        val vm = viewModel()
        // Only whitespace and a newline: no stream may open, and only the earlier message remains.
        vm.send("  \n ")
        assertEquals(0, streams)
        assertEquals(1, vm.state.value.messages.size)
        // Over-long input is cut to its first 500 characters rather than refused.
        vm.updateInput("字".repeat(600))
        assertEquals(500, vm.state.value.input.length)
    }

    @Test fun theDailyReportKeepsItsOwnError() {
        val vm = viewModel()
        // Closing while no report is shown is done first and must not disturb the open that
        // follows.
        vm.closeDailyReport()
        vm.openDailyReport()
        assertTrue(vm.state.value.dailyReportVisible)
        assertEquals("报告生成中", vm.state.value.dailyReportError)
        // The chat's own error from the failed snapshot is left as it was.
        assertEquals("当前操作暂不可用", vm.state.value.error)
        vm.closeDailyReport()
        assertFalse(vm.state.value.dailyReportVisible)
        assertNull(vm.state.value.dailyReport)
    }
}
