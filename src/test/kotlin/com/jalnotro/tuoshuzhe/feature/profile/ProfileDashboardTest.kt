/*
 * Exercises the 我的 dashboard, real-name verification and the profile editors through the launched
 * app. Each test signs in as a seeded user chosen by phone and moves through the UI. It then
 * checks the screen and, under the state lock, what the backend saved. The fixed screen size keeps
 * which items need scrolling the same on every run.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Tier

/**
 * The 我的 dashboard, real-name verification, basic info and mate preference, from MainActivity
 * against the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ProfileDashboardTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val state get() = host.backend.state

    private fun openProfile(phone: String) {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, phone)
        compose.click("我的")
    }

    /** Scrolls the page's list to [text], then clicks it. */
    private fun scrollClick(text: String) {
        // Waits for a scrollable node first, because the scroll below fails at once while the page
        // is still loading.
        compose.waitUntil(10_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        compose.click(text)
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /**
     * Invokes the back icon's click action through semantics instead of sending a touch.
     */
    private fun back() = compose.onNodeWithContentDescription("返回").performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Signs in with a phone whose user still lacks real-name verification, then submits a name and
     * the given ID number; callers check what follows the 下一步 tap.
     */
    private fun submitIdCard(idCard: String) {
        openProfile("13800138000")
        scrollClick("实名认证")
        field("真实姓名").performTextInput("张晓梅")
        field("身份证号").performTextInput(idCard)
        compose.click("下一步")
    }

    @Test fun dashboardShowsTheUserAndTogglesInvisibleMode() {
        // A paid 年度会员 order is created for 10001 before sign-in, so the dashboard shows the
        // membership on first load.
        val order = synchronized(state) { state.profiles.newOrder(state.users.getValue("10001"), Tier("2", "年度会员", 2, 299, 399, "年", 365)) }
        host.backend.markOrderPaid(order.id)
        openProfile("13900000001")
        compose.waitForText("林晓雨")
        compose.waitForText("资料完善度 100%")
        compose.waitForText("年度会员", substring = true)

        compose.onNode(hasScrollAction()).performScrollToNode(isToggleable())
        // onNode requires a single toggleable node; switching it must set invisible on the backend
        // user.
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(10_000) { synchronized(state) { state.profiles.of(state.users.getValue("10001")).invisible } }
    }

    @Test fun realNameVerificationTakesTheIdCardThenTheFacePhoto() {
        // This ID number and the refused one below differ only in their last character; this one
        // is accepted and leads to the face photo step.
        submitIdCard("11010519491231002X")
        compose.click("上传人脸照片")
        host.pickImage()
        compose.waitForText("实名认证已通过")
        synchronized(state) { assertTrue(state.userByPhone("13800138000")!!.realNameVerified) }

        back()
        compose.waitForText("已实名")
        // Invisible mode stays off without a membership.
        compose.onNode(hasScrollAction()).performScrollToNode(isToggleable())
        // Without a membership, the invisibility toggle must be shown disabled.
        compose.onNode(isToggleable()).assertIsNotEnabled()
    }

    @Test fun aRefusedIdCardShowsItsError() {
        submitIdCard("110105194912310021")
        compose.waitForText("身份证号码不正确")
        // After the refusal, the face photo step must not appear.
        assertTrue(compose.onAllNodesWithText("上传人脸照片").fetchSemanticsNodes().isEmpty())
    }

    @Test fun basicInfoIsSavedAndReadBackWithVerifiedFieldsLocked() {
        openProfile("13900000003")
        scrollClick("基本资料")
        // This user has verified fields, so the form shows them locked and the gender field
        // disabled.
        compose.waitForText("已锁定")
        compose.onNode(hasText("性别")).assertIsNotEnabled()

        compose.click("体重")
        compose.click("56kg")
        compose.click("确认")
        compose.click("星座")
        compose.click("天秤座")
        // The residence is found by searching a district and saved as its city; the school is picked by province.
        scrollClick("现居住地")
        field("搜索地区").performTextInput("西湖")
        compose.click("西湖区")
        compose.click("确认")
        scrollClick("毕业院校")
        compose.click("浙江")
        compose.click("浙江大学")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("职业"))
        field("职业").performTextReplacement("中学教师")
        scrollClick("保存")
        compose.waitForText("已保存")
        synchronized(state) {
            assertEquals("中学教师", state.users.getValue("10003").occupation)
            assertEquals("杭州", state.users.getValue("10003").residenceCity)
        }

        back()
        scrollClick("基本资料")
        // Reopening the form must read every saved value back from the backend, including those
        // further down the list.
        compose.waitForText("56kg")
        compose.waitForText("天秤座")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("杭州"))
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("浙江大学"))
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("中学教师"))
    }

    @Test fun matePreferenceIsSavedAndReadBack() {
        openProfile("13900000002")
        scrollClick("择偶偏好")
        compose.waitForText("最小年龄")
        field("最小年龄").performTextInput("25")
        field("最大年龄").performTextInput("32")
        field("期望城市").performTextInput("杭州")
        compose.click("保存")
        compose.waitForText("已保存")

        back()
        scrollClick("择偶偏好")
        compose.waitForText("杭州")
        // Reopening the preference must read back the saved city and maximum age.
        compose.waitForText("32")
    }
}
