package com.jalnotro.tuoshuzhe;

public final class AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Class name used as the lazy map key for the ViewModel key entry.
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.AppViewModel";

  static AppViewModel keepFieldType;
}
