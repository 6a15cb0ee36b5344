package com.jalnotro.tuoshuzhe.feature.ai;

/** AI 公共资源类。 */
public final class R {

    private R() {}

    public static final class raw {
        public static int ai_logo_eyesnews = 2131558400;

        private raw() {}
    }

    public static final class drawable {
        public static int ai_ip_couple_celebration = 2131165268;
        public static int ai_logo_guizhou_daily = 2131165270;
        public static int ai_logo_eyesnews = 2131165269;
        public static int ai_logo_tuoshuzhe = 2131165271;
        public static int ai_intent_find_companion = 2131165263;

        public static int ai_intent_find_female = 2131165265;
        public static int ai_intent_find_male = 2131165266;
        public static int ai_intent_find_son_in_law = 2131165267;
        public static int ai_intent_find_daughter_in_law = 2131165264;

        private drawable() {}
    }
}
