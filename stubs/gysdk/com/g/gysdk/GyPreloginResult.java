/*
 * Plain stand-in for the Getui one-click login SDK (com.g.gysdk), for builds and tests here only;
 * see GYManager for what it does. Written from this app's call sites, not from the real SDK.
 */
package com.g.gysdk;

/**
 * Result of the last successful pre-login, returned by GYManager.getPreLoginResult().
 * GetuiAuthActivity.privacyText reads {@code privacyName} and {@code privacyUrl}: the carrier
 * agreement it links in its consent line (the name already carries its 《》 brackets).
 */
public final class GyPreloginResult {
    final String operator;
    final String phoneNumber;
    final String maskedNumber;
    private final String privacyName;
    private final String privacyUrl;

    GyPreloginResult(String operator, String phoneNumber) {
        this.operator = operator;
        this.phoneNumber = phoneNumber;
        this.maskedNumber = mask(phoneNumber);
        String op = operator == null ? "" : operator.toUpperCase(java.util.Locale.ROOT);
        if ("CU".equals(op)) {
            privacyName = "《中国联通认证服务协议》";
        } else if ("CT".equals(op)) {
            privacyName = "《天翼账号服务与隐私协议》";
        } else {
            privacyName = "《中国移动认证服务条款》";
        }
        // A reserved, never-resolving host: the stand-in has no carrier page to show.
        privacyUrl = "https://gy-standin.invalid/agreement/" + op.toLowerCase(java.util.Locale.ROOT);
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /** "13800138000" -> "138****8000"; anything shorter than 8 characters is shown as is. */
    static String mask(String phone) {
        if (phone == null || phone.length() < 8) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The carrier's line under the number, filled into the app's slogan view. */
    String slogan() {
        String op = operator == null ? "" : operator.toUpperCase(java.util.Locale.ROOT);
        if ("CU".equals(op)) return "中国联通提供认证服务";
        if ("CT".equals(op)) return "中国电信提供认证服务";
        return "中国移动提供认证服务";
    }
}
