/*
 * Drives the 聊天 tab end to end through the launched app. Each test first seeds the backend, either
 * by writing its state directly or by calling its HTTP endpoints as another user. It then signs in
 * by SMS, opens the tab and works through the UI. Finally it checks both the screen text and what
 * the backend stored or recorded. Every read or write of the backend state is taken under that
 * state's lock, because the app's own requests reach the same objects.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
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
import stubs.backend.chat
import java.net.HttpURLConnection
import java.net.URL

/**
 * The 聊天 tab's jobs, from MainActivity against the backend stand-in. The signed-in user is the
 * first seeded user (id 10001); the peer 陈子豪 (10002) acts through the stand-in's HTTP API.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageTabTest {
    /**
     * Order 0 makes AppHost the outer rule, so the host and its backend are set up before the
     * empty compose rule and torn down after it.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads host.backend.state afresh instead of capturing it when the test
     * class is constructed.
     */
    private val state get() = host.backend.state

    /** Calls the stand-in as [userId] would, through the app's endpoints. */
    private fun api(userId: String, method: String, path: String, body: String = "{}"): String {
        // Opens a fresh session for userId under the state lock and sends its access token as a
        // Bearer header, so the backend handles the call as that user; getValue throws if the id
        // isn't a known user.
        val token = synchronized(state) { state.openSession(state.users.getValue(userId)).accessToken }
        val connection = URL(host.backend.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json")
        // Only non-GET calls write body; a GET is sent with no request body.
        if (method != "GET") {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading inputStream throws an IOException on an error status, so a refused call fails
        // the test; otherwise the body comes back decoded as UTF-8.
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /**
     * Peer 10002 posts to the chat with 10001; System.nanoTime gives each call its own
     * clientMessageId. text is placed into the JSON unescaped, so it must hold no quotes or
     * backslashes.
     */
    private fun peerSays(text: String) =
        api("10002", "POST", "mobile/chat/10001/messages", """{"clientMessageId":"${System.nanoTime()}","content":"$text"}""")

    /**
     * Contents of the stored messages sent by 10001, in stored order; waitUntil polls this to see
     * a send reach the backend.
     */
    private fun messagesFromMe(): List<String> = synchronized(state) { state.chat.messages.filter { it.from == "10001" }.map { it.content } }

    /**
     * The default phone signs in as 10001. Every test seeds the backend before calling this, so
     * the tab shows that data when it first loads.
     */
    private fun openMessageTab(phone: String = "13900000001") {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, phone)
        compose.click("聊天")
    }

    /**
     * Types into the one node that has a SetText action; the lookup fails if the screen shows none
     * or several.
     */
    private fun type(text: String) = compose.onNode(hasSetTextAction()).performTextInput(text)

    @Test fun conversationChatSendPollRecallPinMuteAndDelete() {
        peerSays("你好呀")
        openMessageTab()
        compose.waitForText("陈子豪")
        // Any node whose text is exactly "1" passes; here it is the unread count for the peer's
        // single message.
        assertTrue(compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty()) // unread

        compose.click("陈子豪")
        compose.waitForText("你好呀")
        type("很高兴认识你")
        compose.click("发送")
        // Waits up to 10 s for the backend to store the sent text, not just for it to show on
        // screen.
        compose.waitUntil(10_000) { "很高兴认识你" in messagesFromMe() }
        // Opening the chat must have posted a read watermark for the peer.
        assertTrue(host.backend.requests.any { it.path == "mobile/chat/10002/read-watermark" })

        peerSays("周末有空吗") // reaches the open chat by the 5 s poll
        compose.waitForText("周末有空吗")

        compose.click("撤回")
        compose.waitForText("你撤回了一条消息")
        compose.click("置顶")
        compose.waitForText("已置顶")
        compose.click("免打扰")
        compose.waitForText("已开启免打扰")
        // Pin and mute are stored as (viewer, peer) pairs, so both sets must hold 10001 paired
        // with 10002.
        synchronized(state) {
            assertTrue(("10001" to "10002") in state.chat.pinned && ("10001" to "10002") in state.chat.muted)
        }

        compose.click("删除会话")
        compose.waitForText("暂无会话")
    }

    @Test fun reportAndBlacklistAndRetryAfterAFailedSend() {
        peerSays("在吗")
        openMessageTab()
        compose.click("陈子豪")
        compose.waitForText("在吗")

        compose.click("举报")
        compose.click("骚扰")
        compose.click("提交")
        compose.waitForText("请选择问题类型并填写详细说明")
        compose.onNode(hasSetTextAction() and hasText("详细说明")).performTextInput("对方言语骚扰")
        compose.click("提交")
        compose.waitForText("投诉已提交，我们会尽快处理")
        // single() fails unless exactly one report was stored; the reason is a JSON element whose
        // toString keeps its quotes, which trim removes.
        synchronized(state) { assertEquals("对方言语骚扰", state.chat.reports.single()["reason"].toString().trim('"')) }

        // While the peer is blacklisted the server refuses the message; after unblocking, the
        // failed message is resent by its retry.
        compose.click("拉黑")
        // Blocking switches the button to its unblock label, which this waits for.
        compose.waitForText("移出小黑屋")
        type("还在吗")
        compose.click("发送")
        compose.waitForText("发送失败，点击重发")
        compose.click("移出小黑屋")
        // Waiting for 拉黑 to come back shows the unblock reached the UI before the retry is tapped.
        compose.waitForText("拉黑")
        compose.click("发送失败，点击重发")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("发送失败，点击重发").fetchSemanticsNodes().isEmpty() }
        // Equality means exactly one message from 10001 is stored: the refused send left nothing
        // behind and the retry was stored once.
        compose.waitUntil(10_000) { messagesFromMe() == listOf("还在吗") }
    }

    @Test fun likedMeOpensAChatWithIcebreakersResonanceAndEmoji() {
        // A like from 10002 to 10001 puts the peer in 10001's 喜欢我的 list, where the name is shown
        // masked.
        synchronized(state) { state.chat.like("10002", "10001") }
        openMessageTab()
        compose.click("喜欢我的")
        compose.click("陈**")
        compose.waitForText("共同点", substring = true)

        compose.click("破冰建议")
        compose.click("你好陈子豪，很高兴认识你！")
        compose.onNodeWithContentDescription("表情").performClick()
        compose.click("😀")
        compose.click("发送")
        compose.waitUntil(10_000) { messagesFromMe().isNotEmpty() }
        // The chosen icebreaker and the emoji go out as one message, text first.
        assertEquals(listOf("你好陈子豪，很高兴认识你！😀"), messagesFromMe())
        assertTrue(host.backend.requests.any { it.path == "mobile/chat/10002/icebreaker-use" })
    }

    @Test fun contactExchangeChecksInputInvitesAcceptsIgnoresAndWithdraws() {
        peerSays("加个联系方式吧")
        // Peer 10002 invites an exchange of contact type 1; accepting it shows the peer's phone
        // number.
        api("10002", "POST", "mobile/chat/10001/contact-exchange", """{"contactType":1}""")
        openMessageTab()
        compose.click("陈子豪")
        compose.click("同意")
        compose.click("同意交换")
        compose.waitForText("联系方式交换成功")
        compose.waitForText("联系方式已交换：13900000002")

        // A second invitation, of type 2, reaches the open chat through the poll and is ignored.
        api("10002", "POST", "mobile/chat/10001/contact-exchange", """{"contactType":2}""")
        compose.waitForText("忽略") // by the poll
        compose.click("忽略")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("忽略").fetchSemanticsNodes().isEmpty() }

        compose.click("交换")
        compose.waitForText("交换手机号") // loaded, with the form prefilled from the basic info
        // An invalid WeChat ID must block the save with a format error before anything is sent.
        compose.onNode(hasSetTextAction() and hasText("微信号")).performTextInput("1bad")
        compose.click("确定")
        compose.waitForText("微信号格式不正确", substring = true)
        compose.onNode(hasSetTextAction() and hasText("微信号")).performTextReplacement("xiaoyu_lin01")
        compose.click("确定")
        // The corrected WeChat ID is saved through the basic-info endpoint, which later supplies
        // the invitee contact below.
        compose.waitUntil(10_000) { host.backend.requests.any { it.path == "mobile/user-basic-info/save" } }
        compose.click("交换手机号")
        compose.click("交换")
        compose.waitForText("交换申请已发送，等待对方确认")
        compose.click("撤回邀请")
        compose.waitForText("邀请已撤回")

        // Accepting a WeChat exchange gives the inviter the WeChat saved above.
        api("10002", "POST", "mobile/chat/10001/contact-exchange", """{"contactType":2}""")
        compose.click("同意")
        compose.click("同意交换")
        compose.waitUntil(10_000) { synchronized(state) { state.chat.invitations.values.last().status == 1 } }
        synchronized(state) {
            // Statuses of the four invitations in creation order: accepted, ignored, withdrawn,
            // accepted, stored as 1, 2, 3, 1.
            assertEquals(listOf(1, 2, 3, 1), state.chat.invitations.values.map { it.status })
            assertEquals("xiaoyu_lin01", state.chat.invitations.values.last().inviteeContact)
        }
    }

    @Test fun likesAndBrowseHistoryPageToTheEndAndTheSystemAssistant() {
        synchronized(state) {
            // Twenty-one visitors are created; 访客20 shows on the first page, while 访客0 only shows
            // after 加载更多.
            repeat(21) { state.chat.browse("10001", state.newUser(nickname = "访客$it").id) }
            state.chat.like("10001", "10003")
            state.chat.parentInterest("10001", "10004", 7, "小雨", "想认识一下")
        }
        openMessageTab()
        compose.click("系统助手")
        compose.waitForText("已发送资料卡：小雨")
        compose.onNodeWithContentDescription("返回").performClick()

        compose.click("我喜欢的")
        compose.waitForText("王**")
        compose.waitForText("没有更多了")
        compose.click("浏览记录")
        compose.waitForText("访客20")
        // The scrollable list is found as the node that defines a vertical scroll range.
        val list = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        list.performScrollToNode(hasText("加载更多"))
        compose.click("加载更多")
        compose.waitForText("访客0")
        list.performScrollToNode(hasText("没有更多了"))
        // Exactly one request for page 2 must have been made, so reaching the end didn't trigger
        // another load.
        assertEquals(1, host.backend.requests.count { it.path == "mobile/browse-history" && it.query?.contains("current=2") == true })
    }

    @Test fun parentIdentitySeesNotificationsOpensOneAndItsShareInvitation() {
        // 10001 picks the parent identity through component chat, so the tab shows parent-interest
        // notifications.
        api("10001", "POST", "mobile/ai/component-chat", """{"componentCode":"identity-selection","selectedValue":"find_daughter_in_law"}""")
        synchronized(state) { state.chat.parentInterest("10002", "10001", 9, "小林", "孩子很优秀，想进一步了解") }
        openMessageTab()
        compose.click("陈** 对「小林」的资料感兴趣")
        compose.waitForText("孩子很优秀，想进一步了解")
        compose.click("生成分享邀请")
        compose.waitForText("有人对「小林」的资料感兴趣")
        // Opening the notification marks the single stored parent interest as read.
        synchronized(state) { assertTrue(state.chat.parentInterests.single().read) }
    }
}
