/*
 * Holds the class-name string that serves as KeyModule's lazy map key, plus a field naming the
 * class type.
 */
package com.jalnotro.tuoshuzhe.feature.recommend;

public final class RecommendationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.feature.recommend.RecommendationViewModel";

  static RecommendationViewModel keepFieldType;
}
