package com.jalnotro.tuoshuzhe;

public final class DatingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Class name used as the lazy map key for the ViewModel key entry.
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.DatingViewModel";

  static DatingViewModel keepFieldType;
}
