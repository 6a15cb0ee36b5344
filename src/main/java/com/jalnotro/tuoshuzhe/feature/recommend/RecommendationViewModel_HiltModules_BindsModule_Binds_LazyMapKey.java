/*
 * Holds the class-name string that serves as BindsModule's lazy map key, plus a field naming the
 * class type.
 */
package com.jalnotro.tuoshuzhe.feature.recommend;

public final class RecommendationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.feature.recommend.RecommendationViewModel";

  static RecommendationViewModel keepFieldType;
}
