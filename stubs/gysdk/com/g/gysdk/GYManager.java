/*
 * Plain stand-in for the Getui one-click login SDK (com.g.gysdk, "GY" / 个验), for builds and
 * tests here only. It is not the real SDK and talks to no carrier: it was written from this app's
 * call sites alone (login/GetuiLoginManager.kt, login/GetuiAuthActivity.kt) and has only the
 * members they use. Tests steer it through GyStandIn.
 *
 * What it does:
 * - init(config): answers config.callBack.onSuccess.
 * - ePreLogin(timeout, cb): "asks the carrier" for the number GyStandIn reports (default
 *   13800138000, operator "CM") and answers onSuccess with msg
 *   {"data":{"number":"138****8000","operator":"CM"}}, or onFailed when a test asked for a
 *   failure; the result is then cached: isPreLoginResultValid() is true after a success and false
 *   after a failure, a successful login, or GyStandIn.expirePreLogin().
 * - eAccountLogin(param, timeout, cb): on the app's own auth page, fills the number view with the
 *   masked number and the slogan view with the carrier line, and takes over the login button's
 *   click: the app's login OnClickListener runs first, then an unchecked privacy checkbox is
 *   reported through the UIErrorListener (the login stays pending), while a checked one answers cb:
 *   onSuccess with msg {"data":{"token":"gy-token-<phone>","operator":"CM","gyuid":"..."}}
 *   (the backend stand-in accepts that token at mobile/auth/login/one-click), or onFailed when a
 *   test asked for a failure. Leaving the page is the app's business: nothing is reported for it.
 * Every callback is answered on the main thread through Handler(Looper.getMainLooper()).post; the
 * timeouts are accepted and ignored.
 */
package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public final class GYManager {
    static final String DEFAULT_PHONE = "13800138000";
    static final String DEFAULT_OPERATOR = "CM";
    static final String DEFAULT_GYUID = "gyuid-standin-0001";

    private static final GYManager INSTANCE = new GYManager();

    // Carrier side, set through GyStandIn.
    private String phoneNumber = DEFAULT_PHONE;
    private String operator = DEFAULT_OPERATOR;
    private String gyuid = DEFAULT_GYUID;
    private String failNextPreLogin;
    private String failPreLogins;
    private String failNextLogin;

    // SDK side.
    private GyConfig config;
    private GyPreloginResult preLoginResult;
    private boolean preLoginValid;
    private GyCallBack pendingLogin;

    private GYManager() {
    }

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void init(GyConfig config) {
        final GyCallBack cb;
        final String op;
        final String id;
        synchronized (this) {
            this.config = config;
            cb = config == null ? null : config.callBack;
            op = operator;
            id = gyuid;
        }
        if (cb != null) {
            post(() -> cb.onSuccess(new GYResponse(true, "{\"msg\":\"init success\"}", op, id)));
        }
    }

    public synchronized boolean isPreLoginResultValid() {
        return preLoginValid;
    }

    /** The last successful pre-login; before any, one for the current carrier (never null). */
    public synchronized GyPreloginResult getPreLoginResult() {
        return preLoginResult != null ? preLoginResult : new GyPreloginResult(operator, phoneNumber);
    }

    public void ePreLogin(int timeoutMillis, final GyCallBack callBack) {
        final String failure;
        final String phone;
        final String op;
        final String id;
        synchronized (this) {
            failure = failNextPreLogin != null ? failNextPreLogin : failPreLogins;
            failNextPreLogin = null;
            phone = phoneNumber;
            op = operator;
            id = gyuid;
        }
        post(() -> {
            GYResponse response;
            synchronized (GYManager.this) {
                if (failure != null) {
                    preLoginValid = false;
                    response = new GYResponse(false, failure, op, id);
                } else {
                    preLoginResult = new GyPreloginResult(op, phone);
                    preLoginValid = true;
                    response = new GYResponse(true, json("number", preLoginResult.maskedNumber, "operator", op), op, id);
                }
            }
            if (callBack == null) return;
            if (failure != null) callBack.onFailed(response); else callBack.onSuccess(response);
        });
    }

    public void eAccountLogin(final EloginActivityParam param, int timeoutMillis, final GyCallBack callBack) {
        final GyPreloginResult result;
        final String op;
        final String id;
        synchronized (this) {
            result = preLoginValid ? preLoginResult : null;
            op = operator;
            id = gyuid;
            pendingLogin = result != null && param != null && param.loginButton != null ? callBack : null;
        }
        if (result == null || param == null || param.loginButton == null) {
            final String why = result == null ? "pre-login result invalid" : "no login button given";
            if (callBack != null) post(() -> callBack.onFailed(new GYResponse(false, why, op, id)));
            return;
        }
        onMain(() -> {
            TextView number = param.numberTextview;
            if (number != null) number.setText(result.maskedNumber);
            TextView slogan = param.sloganTextview;
            if (slogan != null) slogan.setText(result.slogan());
            param.loginButton.setOnClickListener(v -> onLoginClicked(v, param, result, callBack));
        });
    }

    private void onLoginClicked(View button, EloginActivityParam param, GyPreloginResult result, GyCallBack callBack) {
        synchronized (this) {
            if (pendingLogin != callBack) return; // already answered, or a newer login replaced it
        }
        View.OnClickListener appListener = param.loginOnClickListener;
        if (appListener != null) {
            try {
                appListener.onClick(button);
            } catch (RuntimeException refused) {
                // The app's listener may throw to refuse the click (GetuiAuthActivity does while
                // its agreement box is unchecked); the checkbox below decides what follows.
            }
        }
        CheckBox checkbox = param.privacyCheckbox;
        if (checkbox != null && !checkbox.isChecked()) {
            EloginActivityParam.UIErrorListener errors = param.uiErrorListener;
            if (errors != null) errors.onError("请先阅读并勾选隐私协议");
            return;
        }
        final String failure;
        final String id;
        synchronized (this) {
            if (pendingLogin != callBack) return;
            pendingLogin = null;
            failure = failNextLogin;
            failNextLogin = null;
            id = gyuid;
            if (failure == null) preLoginValid = false; // the pre-login is spent by a login
        }
        final String op = result.operator;
        if (failure != null) {
            post(() -> callBack.onFailed(new GYResponse(false, failure, op, id)));
            return;
        }
        final String token = GyStandIn.TOKEN_PREFIX + result.phoneNumber;
        post(() -> callBack.onSuccess(new GYResponse(true, loginMsg(token, op, id), op, id)));
    }

    // ---- hooks for GyStandIn ----

    synchronized void setCarrier(String phone, String op) {
        phoneNumber = phone;
        operator = op;
        preLoginValid = false; // a new SIM: the cached pre-login no longer holds
    }

    synchronized String phoneNumber() {
        return phoneNumber;
    }

    synchronized String operator() {
        return operator;
    }

    synchronized void setGyuid(String id) {
        gyuid = id;
    }

    synchronized String gyuid() {
        return gyuid;
    }

    synchronized void failNextPreLogin(String msg) {
        failNextPreLogin = msg;
    }

    synchronized void failPreLogins(String msg) {
        failPreLogins = msg;
    }

    synchronized void failNextLogin(String msg) {
        failNextLogin = msg;
    }

    synchronized void expirePreLogin() {
        preLoginValid = false;
    }

    synchronized boolean hasPendingLogin() {
        return pendingLogin != null;
    }

    synchronized void reset() {
        phoneNumber = DEFAULT_PHONE;
        operator = DEFAULT_OPERATOR;
        gyuid = DEFAULT_GYUID;
        failNextPreLogin = null;
        failPreLogins = null;
        failNextLogin = null;
        config = null;
        preLoginResult = null;
        preLoginValid = false;
        pendingLogin = null;
    }

    // ---- helpers ----

    /** {"data":{"token":...,"operator":...,"gyuid":...}}: GetuiLoginManager.completeToken reads data.token. */
    private static String loginMsg(String token, String op, String id) {
        return json("token", token, "operator", op, "gyuid", id);
    }

    /** {"data":{k1:v1,...}} */
    private static String json(String... keyValues) {
        try {
            JSONObject data = new JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
            return new JSONObject().put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else post(r);
    }
}
