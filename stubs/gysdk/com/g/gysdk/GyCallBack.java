/*
 * Plain stand-in for the Getui one-click login SDK (com.g.gysdk), for builds and tests here only;
 * see GYManager for what it does. Written from this app's call sites, not from the real SDK.
 */
package com.g.gysdk;

/**
 * Answer of an SDK call (init, pre-login, login). The stand-in calls it on the main thread.
 * Used by GetuiLoginManager and GetuiAuthActivity as {@code object : GyCallBack { ... }}.
 */
public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
