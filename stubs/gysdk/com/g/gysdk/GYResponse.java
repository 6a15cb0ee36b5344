/*
 * Plain stand-in for the Getui one-click login SDK (com.g.gysdk), for builds and tests here only;
 * see GYManager for what it does. Written from this app's call sites, not from the real SDK.
 */
package com.g.gysdk;

/**
 * What a GyCallBack receives. The app reads {@code msg}, {@code operator} and {@code gyuid}
 * (Kotlin property syntax for the getters below); after a login, GetuiLoginManager.completeToken
 * parses msg as JSON and takes data.token.
 */
public final class GYResponse {
    private final boolean success;
    private final String msg;
    private final String operator;
    private final String gyuid;

    GYResponse(boolean success, String msg, String operator, String gyuid) {
        this.success = success;
        this.msg = msg;
        this.operator = operator;
        this.gyuid = gyuid;
    }

    /** Free text or JSON, depending on the call; a login success carries {"data":{"token",...}}. */
    public String getMsg() {
        return msg;
    }

    /** Carrier code: "CM", "CU" or "CT". */
    public String getOperator() {
        return operator;
    }

    /** Device id the stand-in reports; the backend stand-in requires it non-blank. */
    public String getGyuid() {
        return gyuid;
    }

    @Override
    public String toString() {
        return "GYResponse{success=" + success + ", operator=" + operator + ", gyuid=" + gyuid
                + ", msg=" + msg + "}";
    }
}
