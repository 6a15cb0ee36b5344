/*
 * Supplies the demo-login flag from the shared AppModule instance, and create() always returns one
 * holder-held factory.
 */
package com.jalnotro.tuoshuzhe;

import dagger.internal.Factory;

public final class AppModule_ProvideDemoLoginEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive boolean from provideDemoLoginEnabled is autoboxed to Boolean here, so no null
    // check is needed.
    return provideDemoLoginEnabled();
  }

  public static AppModule_ProvideDemoLoginEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideDemoLoginEnabled() {
    return AppModule.INSTANCE.provideDemoLoginEnabled();
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideDemoLoginEnabledFactory INSTANCE = new AppModule_ProvideDemoLoginEnabledFactory();
  }
}
