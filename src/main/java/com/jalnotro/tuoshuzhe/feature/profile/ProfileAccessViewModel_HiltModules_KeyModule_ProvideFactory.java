/*
 * Supplies the key-set entry for ProfileAccessViewModel by delegating to KeyModule.provide(),
 * which always returns true. create() returns one shared, stateless instance that is built once
 * when the nested holder class is first initialised.
 */
package com.jalnotro.tuoshuzhe.feature.profile;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ProfileAccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileAccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileAccessViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProfileAccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileAccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
