/*
 * Holds the fully qualified class name that KeyModule's lazy class key refers to, with a typed
 * field that keeps ProfileAccessViewModel referenced.
 */
package com.jalnotro.tuoshuzhe.feature.profile;

public final class ProfileAccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileAccessViewModel keepFieldType;

  /**
   * The lazy lazyClassKey name for: com.jalnotro.tuoshuzhe.feature.profile.ProfileAccessViewModel
   */
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.feature.profile.ProfileAccessViewModel";
}
