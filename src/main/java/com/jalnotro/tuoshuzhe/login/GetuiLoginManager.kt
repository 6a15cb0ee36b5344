/*
 * Drives a one-tap phone-number login through the GYManager SDK and reports one LoginSdkResult per
 * attempt to the callback given to begin. initialize starts the SDK once and, when that succeeds,
 * runs a pre-login whose own result is ignored. begin then opens GetuiAuthActivity at once if a
 * valid pre-login result already exists, or runs a fresh pre-login first. completeToken,
 * completeFailure and completeCancelled end the attempt. Every ending goes through complete, which
 * takes the stored callback and clears it, so only the first ending of an attempt reaches the
 * caller.
 */
package com.jalnotro.tuoshuzhe.login

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyConfig
import com.jalnotro.tuoshuzhe.SdkInitializer

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONObject

@Singleton
class GetuiLoginManager @Inject constructor(
    @ApplicationContext private val context: Context
) : SdkInitializer {
    /**
     * Guards initialize so that repeated or concurrent calls, including the one begin makes, init
     * the SDK only once.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Callback of the attempt in progress: begin replaces it and complete takes and clears it.
     */
    @Volatile private var pending: ((LoginSdkResult) -> Unit)? = null

    override fun initialize() {
        if (!initialized.compareAndSet(false, true)) return
        GYManager.getInstance().init(
            GyConfig.with(context)
                .preLoginUseCache(true)
                .debug(false)
                .eLoginDebug(false)
                .channel("official")
                .callBack(object : GyCallBack {
                    override fun onSuccess(response: GYResponse) {
                        // Warms the pre-login cache right after init, so that a later begin can
                        // find isPreLoginResultValid true and skip waiting for ePreLogin.
                        preLogin()
                    }

                    override fun onFailed(response: GYResponse) = Unit
                })
                .build()
        )
    }

    fun begin(activity: Activity, callback: (LoginSdkResult) -> Unit) {
        initialize()
        pending = callback
        val manager = GYManager.getInstance()
        // With a valid cached pre-login result the auth screen opens directly and no callback
        // fires yet.
        if (manager.isPreLoginResultValid) {
            activity.startActivity(Intent(activity, GetuiAuthActivity::class.java))
            return
        }
        manager.ePreLogin(8000, object : GyCallBack {
            override fun onSuccess(response: GYResponse) {
                // The SDK callback may arrive off the main thread, and the activity may have
                // closed meanwhile; a finishing activity starts nothing and the attempt ends as
                // cancelled.
                activity.runOnUiThread {
                    if (!activity.isFinishing) {
                        activity.startActivity(Intent(activity, GetuiAuthActivity::class.java))
                    } else {
                        completeCancelled()
                    }
                }
            }

            override fun onFailed(response: GYResponse) {
                // A failed pre-login ends the attempt as Failure without opening the auth screen.
                complete(LoginSdkResult.Failure("当前网络暂不支持本机号码一键登录，请使用其他手机号登录"))
            }
        })
    }

    fun completeToken(response: GYResponse) {
        // Expects msg to be JSON shaped like {"data":{"token":"..."}}. Any parse error or missing
        // key gives null instead of throwing.
        val token = runCatching {
            JSONObject(response.msg).getJSONObject("data").getString("token")
        }.getOrNull()
        // A null, empty or whitespace-only token ends as Failure.
        if (token.isNullOrBlank()) {
            complete(LoginSdkResult.Failure("未取得本机号认证凭证"))
            return
        }
        complete(
            LoginSdkResult.Success(
                credential = token,
                provider = response.operator.normalizeOperator(),
                gyuid = response.gyuid
            )
        )
    }

    fun completeFailure() {
        complete(LoginSdkResult.Failure("一键登录失败，请稍后重试"))
    }

    fun completeCancelled() {
        complete(LoginSdkResult.Cancelled)
    }

    private fun preLogin() {
        GYManager.getInstance().ePreLogin(8000, object : GyCallBack {
            override fun onSuccess(response: GYResponse) = Unit
            override fun onFailed(response: GYResponse) = Unit
        })
    }

    /**
     * Maps operator codes without regard to case, e.g. "cu" gives "unicom". A null or any other
     * code becomes "aggregator".
     */
    private fun String?.normalizeOperator(): String =
        when (this?.uppercase()) {
            "CM" -> "mobile"
            "CT" -> "telecom"
            "CU" -> "unicom"
            else -> "aggregator"
        }

    /**
     * Reads and clears pending before invoking it. A second complete for the same attempt then
     * finds null and does nothing, and the callback can start a new begin without its new callback
     * being wiped.
     */
    internal fun complete(result: LoginSdkResult) {
        val callback = pending
        pending = null
        callback?.invoke(result)
    }
}
