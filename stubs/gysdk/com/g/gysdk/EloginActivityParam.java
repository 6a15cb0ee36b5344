/*
 * Plain stand-in for the Getui one-click login SDK (com.g.gysdk), for builds and tests here only;
 * see GYManager for what it does. Written from this app's call sites, not from the real SDK.
 */
package com.g.gysdk;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The app's own auth page handed to GYManager.eAccountLogin (GetuiAuthActivity builds the views
 * and chains these setters). The stand-in fills the number and slogan views, takes over the login
 * button's click, checks the privacy checkbox and reports a refusal through the UIErrorListener.
 */
public final class EloginActivityParam {
    /** Told when the login button is clicked while the privacy checkbox is unchecked. */
    public interface UIErrorListener {
        void onError(String error);
    }

    Activity activity;
    TextView numberTextview;
    TextView sloganTextview;
    View loginButton;
    CheckBox privacyCheckbox;
    TextView privacyTextview;
    UIErrorListener uiErrorListener;
    View.OnClickListener loginOnClickListener;

    public EloginActivityParam() {
    }

    public EloginActivityParam setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public EloginActivityParam setNumberTextview(TextView view) {
        this.numberTextview = view;
        return this;
    }

    public EloginActivityParam setSloganTextview(TextView view) {
        this.sloganTextview = view;
        return this;
    }

    public EloginActivityParam setLoginButton(View view) {
        this.loginButton = view;
        return this;
    }

    public EloginActivityParam setPrivacyCheckbox(CheckBox view) {
        this.privacyCheckbox = view;
        return this;
    }

    public EloginActivityParam setPrivacyTextview(TextView view) {
        this.privacyTextview = view;
        return this;
    }

    public EloginActivityParam setUiErrorListener(UIErrorListener listener) {
        this.uiErrorListener = listener;
        return this;
    }

    /** Called by the stand-in first on every click of the login button, before anything else. */
    public EloginActivityParam setLoginOnClickListener(View.OnClickListener listener) {
        this.loginOnClickListener = listener;
        return this;
    }
}
