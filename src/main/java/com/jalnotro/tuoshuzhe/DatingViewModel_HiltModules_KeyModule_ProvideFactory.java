/*
 * Supplies the DatingViewModel key-set entry by delegating to KeyModule.provide(), which returns
 * true, and create() always returns one holder-held factory.
 */
package com.jalnotro.tuoshuzhe;

import dagger.internal.Factory;

public final class DatingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean to satisfy the Factory interface.
    return provide();
  }

  public static DatingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DatingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DatingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DatingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
