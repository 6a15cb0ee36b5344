/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get boxes the constant true it returns.
 * create always hands back one shared instance, kept in a nested holder class so it is built on
 * first use.
 */
package com.jalnotro.tuoshuzhe.feature.recommend;

import dagger.internal.Factory;

public final class RecommendationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecommendationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecommendationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RecommendationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
