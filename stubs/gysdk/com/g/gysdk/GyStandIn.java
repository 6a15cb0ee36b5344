/*
 * Plain stand-in for the Getui one-click login SDK (com.g.gysdk), for builds and tests here only;
 * see GYManager for what it does. This class is not part of the SDK's surface: it is the test
 * hook that plays the carrier side.
 */
package com.g.gysdk;

/**
 * Static test hooks for the Getui stand-in. State is process-wide (GYManager is a singleton):
 * call {@link #reset()} before each test.
 *
 * <ul>
 * <li>Success: nothing to do; the "carrier" reports {@link #DEFAULT_PHONE} ("13800138000",
 *     operator "CM"), so a login answers token "gy-token-13800138000". {@link #setCarrier}
 *     changes the number/operator (and expires the cached pre-login so the next one picks it up).</li>
 * <li>Pre-login failure: {@link #failNextPreLogin(String)} fails the next ePreLogin only;
 *     {@link #failPreLogins(String)} fails every one until reset (a device no carrier serves).
 *     Note the app warms a pre-login right after init, so with a warm cache begin() does not call
 *     ePreLogin: call {@link #expirePreLogin()} too, or use failPreLogins before privacy is
 *     accepted.</li>
 * <li>Login failure: {@link #failNextLogin(String)}: the next login-button click with the
 *     checkbox checked answers onFailed with that msg.</li>
 * <li>Cancel: the user leaving the auth page (back, the close button, "other number"):
 *     GetuiAuthActivity reports it itself in onBackPressed; the SDK reports nothing for it.</li>
 * </ul>
 * Answers are posted to the main looper: under Robolectric, idle it (shadowOf(getMainLooper()).idle()).
 */
public final class GyStandIn {
    public static final String DEFAULT_PHONE = GYManager.DEFAULT_PHONE;
    public static final String DEFAULT_OPERATOR = GYManager.DEFAULT_OPERATOR;
    public static final String DEFAULT_GYUID = GYManager.DEFAULT_GYUID;
    /** The login token is this prefix + the phone number (what the backend stand-in accepts). */
    public static final String TOKEN_PREFIX = "gy-token-";

    private GyStandIn() {
    }

    /** Phone number and operator code ("CM", "CU" or "CT") the carrier reports. */
    public static void setCarrier(String phoneNumber, String operator) {
        GYManager.getInstance().setCarrier(phoneNumber, operator);
    }

    public static void setPhoneNumber(String phoneNumber) {
        setCarrier(phoneNumber, getOperator());
    }

    public static String getPhoneNumber() {
        return GYManager.getInstance().phoneNumber();
    }

    public static String getOperator() {
        return GYManager.getInstance().operator();
    }

    public static void setGyuid(String gyuid) {
        GYManager.getInstance().setGyuid(gyuid);
    }

    public static String getGyuid() {
        return GYManager.getInstance().gyuid();
    }

    /** The number as the auth page shows it, e.g. "138****8000". */
    public static String maskedNumber() {
        return GyPreloginResult.mask(getPhoneNumber());
    }

    /** The token a successful login answers, e.g. "gy-token-13800138000". */
    public static String expectedToken() {
        return TOKEN_PREFIX + getPhoneNumber();
    }

    public static void failNextPreLogin(String msg) {
        GYManager.getInstance().failNextPreLogin(msg);
    }

    /** Every pre-login fails with msg until reset(); null stops it. */
    public static void failPreLogins(String msg) {
        GYManager.getInstance().failPreLogins(msg);
    }

    public static void failNextLogin(String msg) {
        GYManager.getInstance().failNextLogin(msg);
    }

    /** Drops the cached pre-login: isPreLoginResultValid() turns false. */
    public static void expirePreLogin() {
        GYManager.getInstance().expirePreLogin();
    }

    /** True while an eAccountLogin waits for the login button. */
    public static boolean hasPendingLogin() {
        return GYManager.getInstance().hasPendingLogin();
    }

    /** Defaults back, no failures queued, no cached pre-login, no pending login. */
    public static void reset() {
        GYManager.getInstance().reset();
    }
}
