/*
 * Launches the whole app through AppHost, passes splash, privacy and SMS login, and opens the 约会
 * tab. It then checks the tab through Compose semantics. Enabled config sections appear and a
 * disabled one does not. Every catalog and one item of each can be scrolled to. An item's consult
 * dialog can be dismissed, and confirmed with a toast. Coupon claims show and are reread from
 * shared preferences on refresh. withDatingPage builds the config by appending a dating page to
 * the serverDriven pages of DefaultMobileConfig.
 */
package com.jalnotro.tuoshuzhe.dating

import android.content.Context
import android.os.Looper.getMainLooper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnotro.tuoshuzhe.AppHost
import com.jalnotro.tuoshuzhe.click
import com.jalnotro.tuoshuzhe.passSplashAndPrivacy
import com.jalnotro.tuoshuzhe.smsLogin
import com.jalnotro.tuoshuzhe.waitForText
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.backend.DefaultMobileConfig

/** The 约会 tab from MainActivity: catalogs and server-driven sections, an opened item with its consult dialog, coupons. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DatingScreenTest {
    /**
     * The lower order makes AppHost the outer rule, so it is set up before the compose rule and
     * torn down after it.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test fun datingPageShowsTheConfiguredSectionsAndEveryCatalog() {
        // Set before openDating launches the app, so the config the app reads already includes
        // this dating page.
        host.backend.mobileConfig = withDatingPage(
            section("picks", "本周精选", dataSource = "dating.weekly", sortOrder = 10),
            section("party", "线下联谊报名", sortOrder = 20),
            section("old", "已下线活动", enabled = false),
        )
        openDating()
        compose.waitForText("本周精选")
        // These two texts are what the screen is expected to draw for the configured sections.
        compose.waitForText("等待实时业务数据")
        compose.waitForText("内容由运营后台配置")
        compose.onNodeWithText("已下线活动").assertDoesNotExist()
        // The empty-config message must not appear once the page has enabled sections.
        compose.onNodeWithText("约会内容暂未配置").assertDoesNotExist()
        // One catalog per layout, and an item of each drawn.
        listOf("约会小工具" to "话题锦囊", "约会好去处" to "安静咖啡馆", "恋爱之旅" to "城市漫游一日游",
            "联谊活动" to "烘焙课", "约会攻略" to "约会地点怎么选", "婚恋金融" to "婚礼分期").forEach { (title, item) ->
            scrollTo(title)
            // Each catalog's title is scrolled to before its item, working down the list one
            // catalog after another.
            scrollTo(item)
        }
    }

    @Test fun anOpenedItemOffersTheConsultDialog() {
        openDating()
        scrollTo("安静咖啡馆")
        compose.click("安静咖啡馆")
        compose.click("预约咨询")
        compose.waitForText("提交后由服务顾问", substring = true)
        // The first consult dialog is dismissed, and its text must be gone before the next item is
        // opened.
        compose.click("再看看")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("提交后由服务顾问", substring = true).fetchSemanticsNodes().isEmpty() }
        compose.click("浪漫西餐厅") // the rest of the catalog
        compose.click("预约咨询")
        compose.click("确认咨询")
        // Idling the main looper lets the posted toast be shown, so ShadowToast can read its text.
        compose.waitUntil(5_000) { shadowOf(getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "已提交咨询，服务顾问将尽快与您联系" }
        // Going back must leave the item and return to the dating page's header.
        compose.onNodeWithContentDescription("返回").performClick()
        compose.waitForText("把心动安排进日程")
    }

    @Test fun aCouponIsClaimedOnceAndRefreshRereadsTheClaims() {
        openDating()
        scrollTo("约会优惠券")
        // Claims the first coupon in the list. Its code must then show and its button become a
        // disabled 已领取.
        compose.onAllNodesWithText("领取")[0].performClick()
        compose.waitForText("券码：SXP-COFFEE-2026")
        compose.onNodeWithText("已领取").assertIsNotEnabled()

        // A claim stored outside this screen shows after a refresh.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("sxp_dating_coupons", Context.MODE_PRIVATE)
            .edit().putStringSet("claimed_ids_v1", setOf("coffee-date", "stay-date")).commit()
        // The claim written straight to the screen's shared preferences file must not show until a
        // refresh rereads it.
        compose.onNodeWithText("券码：SXP-STAY-2026").assertDoesNotExist()
        compose.click("刷新")
        compose.waitForText("券码：SXP-STAY-2026")
    }

    private fun openDating() {
        host.launch()
        compose.passSplashAndPrivacy()
        compose.smsLogin(host, "13900000001")
        compose.click("约会")
        compose.waitForText("把心动安排进日程")
    }

    private fun scrollTo(text: String) {
        // onNode requires exactly one scrollable node. It is scrolled until a node with the text
        // is composed, and that node is then waited for.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        compose.waitForText(text)
    }

    private fun section(id: String, title: String, dataSource: String? = null, sortOrder: Int = 0, enabled: Boolean = true) =
        buildJsonObject {
            put("id", id)
            put("type", "ACTIVITY_LIST")
            put("title", title)
            put("enabled", enabled)
            put("sortOrder", sortOrder)
            // When dataSource is not given, the nullable put overload writes a JSON null.
            put("dataSource", dataSource)
        }

    /** The stand-in's default config with a "dating" page of these sections. */
    private fun withDatingPage(vararg sections: JsonObject): JsonObject {
        // getValue throws if DefaultMobileConfig lacks serverDriven, and the same holds for pages
        // below.
        val serverDriven = DefaultMobileConfig.getValue("serverDriven").jsonObject
        val dating = buildJsonObject {
            put("pageCode", "dating")
            put("title", "约会")
            put("sections", JsonArray(sections.toList()))
        }
        // The existing pages are kept and dating is appended last.
        val pages = JsonArray(serverDriven.getValue("pages").jsonArray + dating)
        return JsonObject(DefaultMobileConfig + ("serverDriven" to JsonObject(serverDriven + ("pages" to pages))))
    }
}
