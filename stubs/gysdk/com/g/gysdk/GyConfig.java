/*
 * Plain stand-in for the Getui one-click login SDK (com.g.gysdk), for builds and tests here only;
 * see GYManager for what it does. Written from this app's call sites, not from the real SDK.
 */
package com.g.gysdk;

import android.content.Context;

/**
 * SDK settings, built as GetuiLoginManager.initialize does:
 * {@code GyConfig.with(context).preLoginUseCache(true).debug(false).eLoginDebug(false)
 * .channel("official").callBack(cb).build()}. The stand-in keeps them but only uses the context
 * and callBack (init answers through it).
 */
public final class GyConfig {
    final Context context;
    final boolean preLoginUseCache;
    final boolean debug;
    final boolean eLoginDebug;
    final String channel;
    final GyCallBack callBack;

    private GyConfig(Builder b) {
        context = b.context;
        preLoginUseCache = b.preLoginUseCache;
        debug = b.debug;
        eLoginDebug = b.eLoginDebug;
        channel = b.channel;
        callBack = b.callBack;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private boolean preLoginUseCache;
        private boolean debug;
        private boolean eLoginDebug;
        private String channel;
        private GyCallBack callBack;

        private Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder preLoginUseCache(boolean value) {
            preLoginUseCache = value;
            return this;
        }

        public Builder debug(boolean value) {
            debug = value;
            return this;
        }

        public Builder eLoginDebug(boolean value) {
            eLoginDebug = value;
            return this;
        }

        public Builder channel(String value) {
            channel = value;
            return this;
        }

        public Builder callBack(GyCallBack value) {
            callBack = value;
            return this;
        }

        public GyConfig build() {
            return new GyConfig(this);
        }
    }
}
