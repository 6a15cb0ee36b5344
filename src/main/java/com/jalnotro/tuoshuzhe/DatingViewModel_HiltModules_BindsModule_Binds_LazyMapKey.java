package com.jalnotro.tuoshuzhe;

public final class DatingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Class name used as the lazy map key for the ViewModel binding.
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.DatingViewModel";

  /**
   * Field typed to the view model class so that class stays referenced.
   */
  static DatingViewModel keepFieldType;
}
