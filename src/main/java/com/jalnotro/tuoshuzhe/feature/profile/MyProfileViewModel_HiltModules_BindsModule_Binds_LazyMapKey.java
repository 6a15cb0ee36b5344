/*
 * Holds the class-name string that BindsModule's lazy class key refers to, plus a typed field that
 * keeps MyProfileViewModel referenced.
 */
package com.jalnotro.tuoshuzhe.feature.profile;

public final class MyProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MyProfileViewModel keepFieldType;

  /**
   * The lazy lazyClassKey name for: com.jalnotro.tuoshuzhe.feature.profile.MyProfileViewModel
   */
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.feature.profile.MyProfileViewModel";
}
