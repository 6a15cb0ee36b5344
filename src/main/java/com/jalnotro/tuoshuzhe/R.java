package com.jalnotro.tuoshuzhe;

public final class R {
  private R() {}

  public static final class color {
    public static int launcher_icon_background = 0x7f050035;

    private color() {}
  }

  public static final class drawable {
    public static int dating_cafe = 0x7f070060;

    public static int dating_city_trip = 0x7f070061;

    public static int dating_flower = 0x7f070062;

    public static int dating_movie = 0x7f070063;

    public static int dating_portrait = 0x7f070064;

    public static int dating_restaurant = 0x7f070065;

    public static int profile_demo_01 = 0x7f07008e;

    public static int profile_demo_02 = 0x7f07008f;

    public static int profile_demo_03 = 0x7f070090;

    public static int profile_linya = 0x7f070095;

    public static int tab_ai = 0x7f0700a2;

    public static int tab_dating = 0x7f0700a3;

    public static int tab_dating_active = 0x7f0700a4;

    public static int tab_message = 0x7f0700a5;

    public static int tab_message_active = 0x7f0700a6;

    public static int tab_profile = 0x7f0700a7;

    public static int tab_profile_active = 0x7f0700a8;

    public static int tab_recommend = 0x7f0700a9;

    public static int tab_recommend_active = 0x7f0700aa;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_foreground = 0x7f0c0001;

    public static int ic_launcher_round = 0x7f0c0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0e001e;

    private string() {}
  }

  public static final class style {
    public static int Theme_ShuXinPang = 0x7f0f010f;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 0x7f110000;

    public static int network_security_config = 0x7f110001;

    private xml() {}
  }
}
