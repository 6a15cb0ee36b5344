/*
 * Builds ThirdPartyInitializer from a set of SdkInitializer instances. The create method wraps a
 * provider of that set, and each get call pulls the set and hands it to newInstance.
 */
package com.jalnotro.tuoshuzhe;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class ThirdPartyInitializer_Factory implements Factory<ThirdPartyInitializer> {
  private final Provider<Set<SdkInitializer>> initializersProvider;

  private ThirdPartyInitializer_Factory(Provider<Set<SdkInitializer>> initializersProvider) {
    this.initializersProvider = initializersProvider;
  }

  @Override
  public ThirdPartyInitializer get() {
    // The set is fetched again on every call, and each call returns a new initializer.
    return newInstance(initializersProvider.get());
  }

  public static ThirdPartyInitializer_Factory create(
      Provider<Set<SdkInitializer>> initializersProvider) {
    return new ThirdPartyInitializer_Factory(initializersProvider);
  }

  public static ThirdPartyInitializer newInstance(Set<SdkInitializer> initializers) {
    return new ThirdPartyInitializer(initializers);
  }
}
