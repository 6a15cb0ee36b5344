package com.jalnotro.tuoshuzhe;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnotro.tuoshuzhe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String API_BASE_URL = "http://192.168.1.49:8080/api/";
  public static final boolean DEMO_LOGIN_ENABLED = false;
  public static final boolean GETUI_AUTH_CONFIGURED = true;
  public static final boolean WECHAT_AUTH_CONFIGURED = true;
  public static final String APP_ENVIRONMENT = "prod";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
