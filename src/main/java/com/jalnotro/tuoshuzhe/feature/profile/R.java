package com.jalnotro.tuoshuzhe.feature.profile;

/** 我的资料相关公共资源类。 */
public final class R {

    private R() {}

    public static final class drawable {
        public static int profile_avatar_fallback = 2131165323;
        public static int real_name_avatar_frame = 2131165340;
        public static int real_name_bg = 2131165341;
        public static int profile_edit_ink_mountain_bg = 2131165329;
        public static int profile_common_bg = 2131165324;
        public static int profile_no_verify_status = 2131165334;
        public static int profile_form_shield_line = 2131165331;
        public static int ic_profile_heart = 2131165299;
        public static int ic_profile_music = 2131165302;
        public static int ic_profile_house_heart = 2131165301;
        public static int ic_profile_sparkles = 2131165303;
        public static int ic_profile_heart_handshake = 2131165300;
        public static int profile_verify = 2131165339;
        public static int profile_appointment = 2131165322;
        public static int profile_order = 2131165335;
        public static int profile_coupon = 2131165325;
        public static int profile_share = 2131165338;
        public static int profile_qrcode = 2131165336;
        public static int profile_settings = 2131165337;
        public static int profile_feedback = 2131165330;
        public static int profile_about = 2131165321;
        public static int profile_icon_role = 2131165332;

        private drawable() {}
    }
}
