/*
 * Starts WeChat authorization through the open SDK and turns its answer into one LoginSdkResult.
 * begin checks that WeChat is installed, stores a random state value and the callback, then sends
 * a SendAuth request. onResponse checks the response it is given against that state and completes.
 * Completion clears both the callback and the state, so a response that arrives later fails the
 * state check and finds no callback to call.
 */
package com.jalnotro.tuoshuzhe.login

import android.app.Activity
import android.content.Context

import com.jalnotro.tuoshuzhe.SdkInitializer
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WechatLoginManager @Inject constructor(
    @ApplicationContext private val context: Context
) : SdkInitializer {
    /**
     * Created on first use, by initialize, begin or any other caller of api.
     */
    val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true) }
    @Volatile private var pending: ((LoginSdkResult) -> Unit)? = null
    @Volatile private var pendingState: String? = null

    override fun initialize() {
        api.registerApp("YOUR_WECHAT_APP_ID")
    }

    fun begin(activity: Activity, callback: (LoginSdkResult) -> Unit) {
        initialize()
        // When WeChat is missing, the callback is called directly and nothing is stored, so an
        // earlier pending attempt is left as it was.
        if (!api.isWXAppInstalled) {
            callback(LoginSdkResult.Failure("请先安装微信"))
            return
        }
        // A fresh random state for each attempt lets onResponse reject a response that does not
        // carry this request's value.
        val state = UUID.randomUUID().toString()
        pendingState = state
        pending = callback
        val request = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            this.state = state
        }
        // If the request cannot be sent, the attempt ends at once as Failure and its state is
        // cleared.
        if (!api.sendReq(request)) {
            complete(LoginSdkResult.Failure("无法唤起微信，请稍后重试"))
        }
    }

    fun onResponse(response: BaseResp) {
        // The checks run in order: cancel, then any other error code, then type, state and code. A
        // cancelled response is therefore Cancelled even if its state is stale.
        val result = when {
            response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> LoginSdkResult.Cancelled
            response.errCode != BaseResp.ErrCode.ERR_OK ->
                LoginSdkResult.Failure("微信授权失败，请稍后重试")
            response !is SendAuth.Resp -> LoginSdkResult.Failure("微信授权响应无效")
            response.state != pendingState ->
                LoginSdkResult.Failure("微信授权状态校验失败，请重新登录")
            response.code.isNullOrBlank() ->
                LoginSdkResult.Failure("未取得微信授权凭证")
            else -> LoginSdkResult.Success(response.code)
        }
        complete(result)
    }

    private fun complete(result: LoginSdkResult) {
        // Clearing the state before the callback runs makes any repeated response fail the state
        // check.
        pendingState = null
        val callback = pending
        pending = null
        callback?.invoke(result)
    }
}
