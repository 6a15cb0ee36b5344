/*
 * Walks from the launch screen into the one-click and WeChat logins, and checks that each reaches
 * the signed-in shell or stops with a toast. Robolectric starts no activity by itself, so each
 * flow takes the intent the app started from a shadow, checks its target and builds that activity
 * by hand. For WeChat the test plays both ends: installWechat lets the OpenSDK find the app,
 * requestWechatAuth reads the state from the outgoing SendAuth.Req, and deliver returns a
 * SendAuth.Resp with that state through WXEntryActivity, as WeChat would.
 */
package com.jalnotro.tuoshuzhe.login

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.CheckBox
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.g.gysdk.GyStandIn
import com.jalnotro.tuoshuzhe.AppHost
import com.jalnotro.tuoshuzhe.MainActivity
import com.jalnotro.tuoshuzhe.click
import com.jalnotro.tuoshuzhe.passSplashAndPrivacy
import com.jalnotro.tuoshuzhe.waitForText
import com.jalnotro.tuoshuzhe.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.a.b as WxChecksum
import com.tencent.mm.opensdk.constants.Build as WxBuild
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** One-click (Getui stand-in, GetuiAuthActivity) and WeChat (OpenSDK, WXEntryActivity) login from MainActivity. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginSdkTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * The WeChat package is installed into this context's package manager, and the WeChat start is
     * looked for on this context's shadow rather than on main's.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by toLaunchScreen, which every test must call before openAuthPage or loginManager.begin
     * reads it.
     */
    private lateinit var main: MainActivity

    @Test fun oneClickLoginGoesThroughTheAuthPageIntoTheShell() {
        toLaunchScreen()
        val auth = openAuthPage()
        // view throws when nothing shows the text, so this call is itself the check.
        auth.view(GyStandIn.maskedNumber()) // the page shows the carrier's masked number
        auth.agreeAndLogin()
        compose.waitForText("我的")
        assertTrue(auth.isFinishing)
        assertTrue(host.backend.requests.any { it.path == "mobile/auth/login/one-click" })
    }

    @Test fun oneClickFailedPreLoginShowsItsMessageAndCancelStaysOnTheLaunchScreen() {
        // Makes pre-login fail; the toast shows the app's own wording, not this reason.
        GyStandIn.failPreLogins("no carrier")
        toLaunchScreen()
        compose.click("本机号码一键登录")
        waitForToast("当前网络暂不支持本机号码一键登录，请使用其他手机号登录")

        // null clears the failure, so the next attempt reaches the auth page.
        GyStandIn.failPreLogins(null)
        val auth = openAuthPage()
        auth.view("关闭").performClick()
        assertTrue(auth.isFinishing)
        // Back on the launch screen and no longer busy: one-click can start again.
        openAuthPage()
        assertFalse(host.backend.requests.any { it.path == "mobile/auth/login/one-click" })
    }

    @Test fun oneClickMapsTheOperatorAndCompletesOnce() {
        // Sets carrier code cu for this number; the expected result carries unicom as the operator
        // and a token made from the number.
        GyStandIn.setCarrier("13900000002", "cu")
        toLaunchScreen()
        val auth = openAuthPage()
        // The most recent begin takes over the result from the launch screen's.
        val results = mutableListOf<LoginSdkResult>()
        auth.loginManager.begin(main) { results += it }
        auth.agreeAndLogin()
        // Idles the main looper on each poll so posted callbacks run and the result can arrive.
        compose.waitUntil(10_000) { shadowOf(getMainLooper()).idle(); results.isNotEmpty() }
        auth.view("关闭").performClick()
        // Closing the page, and then a failure after the success, must add nothing, so the list
        // ends with exactly one result.
        auth.loginManager.completeFailure()
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(LoginSdkResult.Success("gy-token-13900000002", "unicom", GyStandIn.DEFAULT_GYUID)), results)
    }

    @Test fun wechatWithoutTheAppAsksToInstallIt() {
        toLaunchScreen()
        compose.click("微信登录")
        waitForToast("请先安装微信")
        // No activity was started from the application: the toast takes the place of the hand-off
        // to WeChat.
        assertTrue(shadowOf(app).nextStartedActivity == null)
    }

    @Test fun wechatLoginSendsTheAuthRequestAndLogsInFromWxEntry() {
        installWechat()
        toLaunchScreen()
        val state = requestWechatAuth()
        // The response carries the state the request went out with, which is what lets the login
        // go through.
        deliver(authResp(BaseResp.ErrCode.ERR_OK, state))
        compose.waitForText("我的")
        assertTrue(host.backend.requests.any { it.path == "mobile/auth/login/wechat-app" })
    }

    @Test fun wechatRefusesAnotherStateAnErrorAndACancel() {
        installWechat()
        toLaunchScreen()
        val first = requestWechatAuth()
        deliver(authResp(BaseResp.ErrCode.ERR_OK, "another-state"))
        waitForToast("微信授权状态校验失败，请重新登录")
        // The request was answered: its late response reaches nobody.
        deliver(authResp(BaseResp.ErrCode.ERR_OK, first))

        deliver(authResp(BaseResp.ErrCode.ERR_COMM, requestWechatAuth()))
        waitForToast("微信授权失败，请稍后重试")

        deliver(authResp(BaseResp.ErrCode.ERR_USER_CANCEL, requestWechatAuth()))
        // This call fails its own assertion if the cancel had left the flow unable to start again.
        requestWechatAuth() // not left busy by the cancel
        // No response in this test reached the login endpoint, not even the one carrying the first
        // request's state.
        assertFalse(host.backend.requests.any { it.path == "mobile/auth/login/wechat-app" })
    }

    private fun toLaunchScreen() {
        host.launch().onActivity { main = it }
        compose.passSplashAndPrivacy()
        compose.waitForText("本机号码一键登录")
    }

    private fun waitForToast(text: String) =
        compose.waitUntil(10_000) { shadowOf(getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == text }

    /** Taps one-click and builds the GetuiAuthActivity the app started (Robolectric launches none itself). */
    private fun openAuthPage(): GetuiAuthActivity {
        compose.click("本机号码一键登录")
        var started: Intent? = null
        // nextStartedActivity also removes the intent from the queue, so each call sees only
        // starts it has not seen before.
        compose.waitUntil(10_000) { shadowOf(getMainLooper()).idle(); started = shadowOf(main).nextStartedActivity; started != null }
        assertEquals(GetuiAuthActivity::class.java.name, started!!.component!!.className)
        // setup runs the page through create, start, resume and becoming visible, so its views
        // exist for view().
        return Robolectric.buildActivity(GetuiAuthActivity::class.java, started).setup().get()
    }

    private fun GetuiAuthActivity.view(text: String): View = ArrayList<View>().also {
        // Finds views whose text or content description contains the string, ignoring case;
        // first() throws when there is none.
        window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    }.first()

    private fun GetuiAuthActivity.agreeAndLogin() {
        (view("同意登录协议") as CheckBox).isChecked = true
        view("本机号码一键登录").performClick()
    }

    /** WeChat "present": its package with the certificate the OpenSDK checks (WXApiImplComm.validateAppSignature). */
    private fun installWechat() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            signatures = arrayOf(Signature(WECHAT_CERT))
            applicationInfo = ApplicationInfo().apply { packageName = WECHAT }
        })
    }

    /** Taps WeChat login and returns the state of the SendAuth request sent to WeChat. */
    private fun requestWechatAuth(): String {
        compose.click("微信登录")
        var sent: Intent? = null
        compose.waitUntil(10_000) { shadowOf(getMainLooper()).idle(); sent = shadowOf(app).nextStartedActivity; sent != null }
        assertEquals(WECHAT, sent!!.component!!.packageName)
        // Rebuilds the request from the intent's extras to read back the state the app put into
        // it.
        return SendAuth.Req(sent!!.extras).state
    }

    private fun authResp(errCode: Int, state: String) = SendAuth.Resp().apply {
        this.errCode = errCode
        this.state = state
        code = "wx-code-alice"
    }

    /** Starts WXEntryActivity with the response as WeChat does: resp.toBundle in the extras, signed with the SDK's checksum. */
    private fun deliver(resp: BaseResp) {
        // The checksum is computed from this content, the SDK version and the package. The same
        // three values go into the extras, so they must stay in step.
        val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        val intent = Intent(app, WXEntryActivity::class.java)
            .putExtras(Bundle().also(resp::toBundle))
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", WxBuild.SDK_INT)
            .putExtra("_mmessage_appPackage", WECHAT)
            .putExtra("_mmessage_checksum", WxChecksum.a(content, WxBuild.SDK_INT, WECHAT))
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        // The entry activity finishes itself once it has handled the response.
        assertTrue(entry.isFinishing)
        // Runs what the entry activity posted to the main thread before the test goes on.
        shadowOf(getMainLooper()).idle()
    }

    private companion object {
        /**
         * Used both as the installed package's name and to check the target of the WeChat start.
         */
        const val WECHAT = "com.tencent.mm"
        const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
