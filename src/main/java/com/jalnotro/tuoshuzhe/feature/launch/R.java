package com.jalnotro.tuoshuzhe.feature.launch;

/** 启动相关公共资源类。 */
public final class R {

    private R() {}

    public static final class raw {
        public static int auth_login_bg = 2131558401;

        private raw() {}
    }

    public static final class drawable {
        public static int splash_couple_logo = 2131165342;
        public static int launch_couple_logo = 2131165304;
        public static int splash_heart = 2131165343;
        public static int splash_lock = 2131165344;
        public static int splash_verify = 2131165345;

        private drawable() {}
    }
}
