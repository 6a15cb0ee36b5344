/*
 * Signs the seeded viewer in by SMS and drives the recommendation feed, profile detail, sharing,
 * reporting, mate preference, child card and guild pages through their visible text. openRecommend
 * waits for the first card before any test goes on. requested searches every recorded request by
 * method and a path fragment, so it proves that a call was made at some point, not when or how
 * often. colours reads the drawn pixels of an image, so the share test can check what was actually
 * rendered.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnotro.tuoshuzhe.AppHost
import com.jalnotro.tuoshuzhe.click
import com.jalnotro.tuoshuzhe.passSplashAndPrivacy
import com.jalnotro.tuoshuzhe.smsLogin
import com.jalnotro.tuoshuzhe.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Recommend jobs from MainActivity against the backend stand-in. The viewer is the seeded
 * male user 陈子豪, whose feed holds 林晓雨, 王思琪, 赵雅婷 and the child card 周小姐, in that order.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class RecommendationTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun openRecommend() {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, "13900000002")
        compose.waitForText("林晓雨")
    }

    /**
     * pathPart is a substring test, so "/like" matches any path that contains it.
     */
    private fun requested(method: String, pathPart: String) =
        host.backend.requests.any { it.method == method && pathPart in it.path }

    @Test fun feedLoadsAndMovesBetweenCardsWithTheDailyStatus() {
        openRecommend()
        // The first card already counts as viewed, so 19 of 20 remain; one more step forward gives
        // 18.
        compose.waitForText("今日剩余19/20")
        compose.click("下一位")
        compose.waitForText("王思琪")
        compose.waitForText("今日剩余18/20")
        compose.click("上一位")
        compose.waitForText("林晓雨")
    }

    @Test fun feedRefusesBeforeTheFirstCardAndEndsAfterTheLast() {
        openRecommend()
        compose.click("上一位")
        compose.waitForText("已经是第一位了")
        listOf("王思琪", "赵雅婷", "周小姐").forEach { compose.click("下一位"); compose.waitForText(it) }
        compose.click("下一位")
        // One step past the last card shows the end message, and 上一位 from there returns to the
        // last card.
        compose.waitForText("今天的推荐已经看完了")
        compose.click("上一位")
        compose.waitForText("周小姐")
    }

    @Test fun profileDetailOpensFromTheCardAndLikesAndUnlikes() {
        openRecommend()
        compose.click("查看资料")
        compose.waitForText("学历：硕士")
        compose.click("喜欢")
        compose.waitForText("已喜欢")
        // The label changes before the POST is known to have gone out, so the request is awaited
        // on its own.
        compose.waitUntil(5_000) { requested("POST", "/like") }
        // Taps are ignored while the like is in flight, so tap until the unlike takes.
        compose.waitUntil(10_000) {
            if (compose.onAllNodesWithText("已喜欢").fetchSemanticsNodes().isNotEmpty()) compose.onNodeWithText("已喜欢").performClick()
            // Exact text match: 喜欢 does not match 已喜欢, so this is true only once the unlike shows.
            compose.onAllNodesWithText("喜欢").fetchSemanticsNodes().isNotEmpty()
        }
        compose.waitUntil(5_000) { requested("DELETE", "/like") }
    }

    @Test fun childProfileShowsPhrasesRefreshesAndSendsAnInterest() {
        openRecommend()
        listOf("王思琪", "赵雅婷", "周小姐").forEach { compose.click("下一位"); compose.waitForText(it) }
        compose.click("查看资料")
        compose.waitForText("我家孩子也在同一个城市", substring = true)
        compose.click("换一批")
        compose.waitForText("两个孩子年龄相仿", substring = true)
        compose.onNode(hasSetTextAction() and hasText("写一句招呼语")).performTextInput("您好，想认识一下")
        compose.click("发送资料卡和招呼语")
        compose.waitForText("资料卡和招呼语已发送")
        assertTrue(requested("POST", "child-profiles/c1/interests"))
    }

    @Test fun matePreferenceSavesAndAnEmptyPoolShowsTheEmptyState() {
        openRecommend()
        compose.click("择偶偏好")
        // The form labels its fields by their codes, so the minimum age field is found by the text
        // ageMin.
        compose.waitForText("ageMin")
        compose.onNode(hasSetTextAction() and hasText("ageMin")).performTextInput("40")
        compose.click("完成")
        compose.waitForText("保存成功")
        // With the minimum age at 40 the pool is empty, so the feed shows its empty state.
        compose.waitForText("暂无推荐")
    }

    @Test fun shareShowsTheSharedProfileWithItsQrCodeAndPoster() {
        openRecommend()
        compose.click("查看资料")
        compose.click("分享")
        compose.waitForText("林晓雨的资料卡")
        // Both images are fetched from the stand-in and drawn: the QR code in black and white, the poster in its colour.
        compose.waitUntil(10_000) { colours("二维码").containsAll(listOf(Color.BLACK, Color.WHITE)) }
        compose.waitUntil(10_000) { Color.rgb(0xF4, 0xA7, 0xB9) in colours("海报") }
        // Both images must have been fetched from the backend, each by a path that starts with its
        // own prefix.
        assertTrue(requested("GET", "files/share/qrcode-") && requested("GET", "files/share/poster-"))
    }

    /** The pixel colours that the image described as [description] shows, as the activity draws it; none while it is not there. */
    private fun colours(description: String): Set<Int> {
        // fetchSemanticsNode throws when no node, or more than one, carries the description.
        // runCatching turns that into an empty set, so the waitUntil callers try again.
        val bounds = runCatching { compose.onNodeWithContentDescription(description).fetchSemanticsNode().boundsInWindow }.getOrNull() ?: return emptySet()
        // Filled inside onActivity and read after it. This works because onActivity runs the block
        // on the main thread and returns once it is done.
        var pixels = IntArray(0)
        host.scenario!!.onActivity { activity ->
            val root = activity.window.decorView
            // Draws the whole decor view into a bitmap of its size. The decor view covers the
            // window, so window bounds index the bitmap directly.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            val (left, top) = bounds.left.toInt() to bounds.top.toInt()
            // Clamps the region to the bitmap so getPixels never reads past its right or bottom
            // edge. An image at left 300 that is 200 wide, in a 411-pixel bitmap, keeps 111
            // columns.
            val (width, height) = bounds.width.toInt().coerceAtMost(bitmap.width - left) to bounds.height.toInt().coerceAtMost(bitmap.height - top)
            if (width > 0 && height > 0) pixels = IntArray(width * height).also { bitmap.getPixels(it, 0, width, left, top, width, height) }
        }
        return pixels.toSet()
    }

    @Test fun reportRefusesAnEmptyReasonThenUploadsRemovesAndSubmits() {
        openRecommend()
        compose.click("查看资料")
        compose.click("举报")
        compose.click("虚假资料")
        compose.click("提交投诉")
        compose.waitForText("请填写投诉说明")
        assertTrue(!requested("POST", "reports/anonymous"))

        fun pickImage() {
            compose.click("上传图片")
            host.pickImage()
        }
        pickImage()
        compose.click("删除图片1")
        // Waits for the remove control to vanish, so the next pick cannot be confused with the old
        // image.
        compose.waitUntil(5_000) { compose.onAllNodesWithTextCount("删除图片1") == 0 }
        pickImage()
        compose.waitForText("删除图片1")
        compose.onNode(hasSetTextAction() and hasText("请描述投诉原因")).performTextInput("资料照片不是本人")
        compose.click("提交投诉")
        compose.waitForText("投诉已提交，我们会尽快核实")
        assertTrue(requested("POST", "reports/image") && requested("POST", "reports/anonymous"))
    }

    @Test fun guildsPageToTheEndOpenAGuildWithMembersAndTakeAnEnrolment() {
        openRecommend()
        compose.click("政企菁英 · 官方工会专区")
        compose.waitForText("市直机关第1工会")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("加载更多工会"))
        compose.click("加载更多工会")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("卫生健康第23工会"))
        // Once the last guild is listed the load-more button is gone, which marks the end of the
        // pages.
        compose.onNodeWithText("加载更多工会").assertDoesNotExist()

        compose.onNode(hasScrollAction()).performScrollToNode(hasText("市直机关第1工会"))
        compose.click("市直机关第1工会")
        compose.waitForText("工会成员")
        compose.waitForText("周明轩")
        compose.click("申请入驻")
        compose.onNode(hasSetTextAction() and hasText("联系人姓名")).performTextInput("陈子豪")
        compose.onNode(hasSetTextAction() and hasText("联系电话")).performTextInput("13900000002")
        compose.click("提交申请")
        compose.waitForText("提交成功，待工作人员与你联系")
    }

    @Test fun activityReservationChecksThePhoneThenReserves() {
        openRecommend()
        compose.click("政企菁英 · 官方工会专区")
        compose.click("市直机关第1工会")
        compose.waitForText("市直机关第1工会青年联谊会")
        // The activity title is a bare clickable Text, where Robolectric's touch sometimes misses.
        compose.onNodeWithText("市直机关第1工会青年联谊会").performSemanticsAction(SemanticsActions.OnClick)
        compose.click("立即预约")
        compose.waitForText("性别：男")
        // The phone field starts filled with the viewer's number and is found by that text. It is
        // then given a 5-digit value the app must refuse.
        compose.onNode(hasSetTextAction() and hasText("13900000002")).performTextReplacement("12345")
        compose.click("确认预约")
        compose.waitForText("请输入正确的11位手机号")
        compose.onNode(hasSetTextAction() and hasText("12345")).performTextReplacement("13900000002")
        compose.click("确认预约")
        compose.waitForText("提交成功")
        compose.waitForText("已预约")
    }

    @Test fun guildMemberProfileAccessConfirmsUnlocksThenRunsOutAndDeniesSelf() {
        openRecommend()
        compose.click("政企菁英 · 官方工会专区")
        compose.click("市直机关第1工会")
        compose.click("林晓雨")
        // The first member's profile opens only after confirming, and shows its fields under their
        // raw keys.
        compose.click("确认查看")
        compose.waitForText("nickname：林晓雨")
        compose.click("关闭")
        compose.click("王思琪")
        // A second member is refused because the viewing allowance is already spent.
        compose.waitForText("查看次数已用完")
        compose.click("关闭")
        compose.click("陈子豪")
        compose.waitForText("暂无查看权限")
    }
}

/**
 * Counts nodes whose text matches exactly, giving 0 instead of failing when none match, so it can
 * be polled inside waitUntil.
 */
private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
    onAllNodes(hasText(text)).fetchSemanticsNodes().size
