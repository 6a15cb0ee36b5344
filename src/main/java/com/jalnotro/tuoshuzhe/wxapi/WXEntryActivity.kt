/*
 * Handles WeChat OpenSDK callback intents: the SDK parses each intent and calls onResp, which
 * passes the result to the injected login manager and then closes the activity; an intent the SDK
 * rejects closes it at once.
 */
package com.jalnotro.tuoshuzhe.wxapi

import android.content.Intent
import android.os.Bundle
import com.jalnotro.tuoshuzhe.login.WechatLoginManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 微信 OpenSDK 的固定回调 Activity。
 * 必须放在 `包名.wxapi` 包下，类名固定为 `WXEntryActivity`。
 *
 * 微信授权完成后会拉起此 Activity，由 OpenSDK 通过 [IWXAPIEventHandler#onResp] 回传
 * (authCode / errCode)；这里把结果交给 [WechatLoginManager] 处理，
 * 然后立即 finish。
 */
@AndroidEntryPoint
class WXEntryActivity : Hilt_WXEntryActivity(), IWXAPIEventHandler {

    @Inject lateinit var loginManager: WechatLoginManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On false, this finish is the only way out, because the activity otherwise finishes only
        // in onResp.
        if (!loginManager.api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return this callback, not the one
        // that started the activity.
        setIntent(intent)
        if (!loginManager.api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        loginManager.onResponse(resp)
        finish()
    }
}
