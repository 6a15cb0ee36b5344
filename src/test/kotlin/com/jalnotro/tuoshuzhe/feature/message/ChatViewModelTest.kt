/*
 * Checks that ChatViewModel keeps the conversation opened last when the header load of an earlier
 * conversation finishes after it. The fake repository hands every call to failingRepository except
 * header. For peer 10002, header suspends on firstPeerHeader until the test completes it, so the
 * test decides when that stale answer arrives. Main runs on an unconfined test dispatcher, so the
 * state can be read right after each call without waiting.
 */
package com.jalnotro.tuoshuzhe.feature.message

import android.app.Application
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.AiChatRepository
import com.jalnotro.tuoshuzhe.core.data.ChatRepository
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.model.ChatConversation
import com.jalnotro.tuoshuzhe.core.model.ChatHeader
import com.jalnotro.tuoshuzhe.failingRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the chat rests on where timing decides: a slow load of a conversation left behind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@OptIn(ExperimentalCoroutinesApi::class)
class ChatViewModelTest {
    /**
     * Completed only by the test; until then the header load for peer 10002 stays suspended and is
     * the slow one.
     */
    private val firstPeerHeader = CompletableDeferred<Unit>()

    // Only the header differs between peers; the first peer's header answers when the test says so.
    private val repository = object : ChatRepository by failingRepository<ChatRepository>() {
        override suspend fun header(peerUserId: String): AppResult<ChatHeader> {
            if (peerUserId == "10002") firstPeerHeader.await()
            return AppResult.Success(ChatHeader(peerUserId, "用户$peerUserId", "", false, true, true, true, ""))
        }
    }

    /**
     * Main must be replaced before the view model is built; the unconfined dispatcher runs
     * launched work eagerly on the test thread until its first suspension.
     */
    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    private fun conversation(peerUserId: String) =
        ChatConversation(peerUserId, "用户$peerUserId", "", "", "", 0, false, false, false, false, false, true, "")

    @Test fun aSlowLoadOfTheConversationLeftBehindDoesNotOverwriteTheOpenOne() {
        val vm = ChatViewModel(repository, failingRepository<ProfileRepository>(), failingRepository<AiChatRepository>())
        vm.openConversation(conversation("10002"))
        vm.openConversation(conversation("10003"))
        assertEquals("用户10003", vm.state.value.header?.nickname)
        // Releasing the first load now makes its answer arrive after the second one; both the
        // selected peer and the header must still be those of 10003.
        firstPeerHeader.complete(Unit)
        assertEquals("10003", vm.state.value.selectedPeerId)
        assertEquals("用户10003", vm.state.value.header?.nickname)
    }
}
