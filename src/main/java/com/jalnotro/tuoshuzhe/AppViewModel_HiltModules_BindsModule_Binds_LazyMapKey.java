package com.jalnotro.tuoshuzhe;

public final class AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Class name used as the lazy map key for the ViewModel binding.
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.AppViewModel";

  static AppViewModel keepFieldType;
}
