/*
 * Tests the service pages reached from 我的: activities, orders, coupons, the membership center and
 * a parent's child profile. Each test seeds data through the backend state or its endpoints, signs
 * in through the UI, and checks both the screens and the recorded requests. The membership tests
 * pace their clicks on the reload requests that each payment-status check sets off, counted by
 * awaitMembershipReloads. Scrolling retries through scrollTo because the pages load in parts.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnotro.tuoshuzhe.AppHost
import com.jalnotro.tuoshuzhe.click
import com.jalnotro.tuoshuzhe.passSplashAndPrivacy
import com.jalnotro.tuoshuzhe.smsLogin
import com.jalnotro.tuoshuzhe.waitForText
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Tier
import java.net.HttpURLConnection
import java.net.URL

/**
 * 我的活动, 我的订单, 我的优惠券, 会员中心 and a parent's child profile, from MainActivity against the
 * backend stand-in. The signed-in user is the first seeded user (id 10001) unless a test says otherwise.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileServicesTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val state get() = host.backend.state
    /**
     * User 10001 in the backend state; getValue throws if that user isn't seeded.
     */
    private val me get() = state.users.getValue("10001")

    /** Calls the stand-in as user 10001 would, through the app's endpoints. */
    private fun api(method: String, path: String, body: String = "{}") {
        // Every call opens a new session for 10001 and sends its token as a Bearer header.
        val token = synchronized(state) { state.openSession(me).accessToken }
        val connection = URL(host.backend.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json")
        // A body is written whatever the method; every caller here uses POST.
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        // The response is read and discarded; reading throws on an error status, so a refused call
        // fails the test.
        connection.inputStream.use { it.readBytes() }
    }

    private fun login(phone: String = "13900000001") {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, phone)
    }

    /** Scrolls the page's list to [text], then clicks it. */
    private fun scrollClick(text: String) {
        scrollTo(text)
        compose.click(text)
    }

    /** Scrolls the page's list to [text], retrying while the page is still loading. */
    private fun scrollTo(text: String) {
        // runCatching turns a failed scroll into a retry while the scroll node or the target text
        // hasn't shown yet, for up to 10 s.
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess }
    }

    /**
     * Waits until each status check so far has asked for the membership parts that it reloads after
     * its answer (the dashboard and the page ask once each before), so that none of its answers is
     * still on the way.
     */
    private fun awaitMembershipReloads() = compose.waitUntil(10_000) {
        // Idling the main looper lets queued answers be handled, so the page can send the reloads
        // that follow them.
        shadowOf(Looper.getMainLooper()).idle()
        // Two base requests plus one per status check: after the purchase's first check, 3 are
        // expected, and after the refresh, 4.
        requests("mobile/guild-membership/me") == 2 + host.backend.requests.count { it.path.startsWith("mobile/payment/orders/") }
    }

    private fun requests(path: String) = host.backend.requests.count { it.path == path }

    @Test fun activitiesPageToTheEndAndOneOpens() {
        (1..21).forEach { api("POST", "mobile/activities/a$it/reservations", """{"phone":"13900000001"}""") }
        login()
        compose.click("我的")
        scrollClick("我的活动")
        compose.waitForText("市直机关第1工会青年联谊会")
        scrollClick("加载更多")
        compose.waitForText("市直机关第21工会青年联谊会")
        scrollTo("已加载全部")
        // Exactly one page-2 request must have been made, and the list must then report everything
        // loaded.
        assertEquals(1, host.backend.requests.count { it.path == "mobile/profile/reservations" && it.query?.contains("current=2") == true })

        scrollClick("市直机关第21工会青年联谊会")
        compose.waitForText("地点：市工人文化宫")
        compose.waitForText("手机号：13900000001")
        // Opening an activity fetches its details exactly once.
        assertEquals(1, requests("mobile/profile/reservations/a21"))
        compose.click("关闭")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("地点：市工人文化宫").fetchSemanticsNodes().isEmpty() }
    }

    @Test fun ordersShowTheirStatus() {
        synchronized(state) {
            // The first order stays unpaid and the second is marked paid, so both statuses show in
            // the list.
            state.profiles.newOrder(me, Tier("1", "季度会员", 1, 99, 129, "季", 90))
            host.backend.markOrderPaid(state.profiles.newOrder(me, Tier("2", "年度会员", 2, 299, 399, "年", 365)).id)
        }
        login()
        compose.click("我的")
        scrollClick("我的订单")
        compose.waitForText("年度会员")
        compose.waitForText("已支付")
        compose.waitForText("¥99")
        compose.waitForText("待支付")
        compose.waitForText("没有更多了")
    }

    @Test fun couponsClaimedOnTheDatingTabAppear() {
        login()
        compose.click("约会")
        scrollTo("约会优惠券")
        // Claims the first coupon on the 约会 tab; only that one must appear under 我的优惠券.
        compose.onAllNodesWithText("领取")[0].performClick()
        compose.waitForText("已领取")
        compose.click("我的")
        scrollClick("我的优惠券")
        compose.waitForText("券码：SXP-COFFEE-2026")
        assertTrue(compose.onAllNodesWithText("酒店民宿礼遇券", substring = true).fetchSemanticsNodes().isEmpty())
    }

    @Test fun anUnverifiedUserIsSentToRealNameVerificationInsteadOfBuying() {
        login("13800138000")
        compose.click("我的")
        scrollClick("会员中心")
        compose.waitForText("未实名认证 · FREE")
        compose.click("开通季度会员")
        compose.waitForText("实名认证通过后即可购买299会员。")
        compose.click("去认证")
        compose.waitForText("身份证号")
        // The unverified user is sent to verification and no prepay request is ever made.
        assertEquals(0, requests("mobile/payment/prepay"))
    }

    @Test fun aBoughtTierStaysUnpaidUntilTheOrderIsPaid() {
        login()
        compose.click("我的")
        scrollClick("会员中心")
        compose.waitForText("已实名认证 · FREE")
        compose.click("开通季度会员")
        scrollTo("支付状态：UNPAID")
        awaitMembershipReloads()
        scrollClick("刷新支付状态")
        // The refresh must be the second status request, after the one made right after the
        // purchase.
        compose.waitUntil(10_000) { host.backend.requests.count { it.path.startsWith("mobile/payment/orders/") } == 2 }
        awaitMembershipReloads()
        scrollTo("支付状态：UNPAID")
        scrollTo("当前未开通会员")

        // single() fails unless the purchase created exactly one order; marking it paid lets the
        // next refresh show PAID and the membership.
        host.backend.markOrderPaid(synchronized(state) { state.profiles.orders.keys.single() })
        scrollClick("刷新支付状态")
        scrollTo("支付状态：PAID")
        scrollTo("当前会员：季度会员")
    }

    @Test fun aParentViewsAndSavesTheChildProfile() {
        // 10001 picks the parent identity, which makes the 子女资料 entry available.
        api("POST", "mobile/ai/component-chat", """{"componentCode":"identity-selection","selectedValue":"find_daughter_in_law"}""")
        synchronized(state) {
            // A child profile with an id, nickname and gender is seeded before sign-in.
            state.profiles.of(me).childProfile = buildJsonObject { put("id", "cp-10001"); put("nickname", "小林"); put("gender", "female") }
        }
        login()
        compose.click("我的")
        // The dashboard loads part by part (idling the main looper for each answer); the entry is
        // opened once its last part is in.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); requests("mobile/guild-membership/me") > 0 }
        // Waits for pending UI work to settle before scrolling, so the list holds its final
        // entries.
        compose.waitForIdle()
        scrollClick("子女资料")
        compose.waitForText("父母代发 · 未核验")
        compose.waitForText("称呼：小林")
        compose.click("编辑")
        compose.onNode(hasSetTextAction() and hasText("称呼")).performTextReplacement("林林")
        compose.click("保存")
        compose.waitForText("已保存")
        synchronized(state) {
            val saved = state.profiles.of(me).childProfile!!
            assertEquals(JsonPrimitive("林林"), saved["nickname"])
            // Saving the edited nickname must keep the untouched gender field.
            assertEquals(JsonPrimitive("female"), saved["gender"])
        }
    }
}
