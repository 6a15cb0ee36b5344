package com.jalnotro.tuoshuzhe.feature.message;

/** 消息相关公共资源类。 */
public final class R {

    private R() {}

    public static final class drawable {
        public static int parent_safety_shield = 2131165320;
        public static int parent_flower = 2131165319;

        private drawable() {}
    }
}
