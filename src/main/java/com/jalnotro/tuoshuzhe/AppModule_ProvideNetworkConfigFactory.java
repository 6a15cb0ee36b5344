/*
 * Supplies the NetworkConfig from the shared AppModule instance and fails on null, while create()
 * always returns one holder-held factory.
 */
package com.jalnotro.tuoshuzhe;

import com.jalnotro.tuoshuzhe.core.network.NetworkConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNetworkConfigFactory implements Factory<NetworkConfig> {
  @Override
  public NetworkConfig get() {
    return provideNetworkConfig();
  }

  public static AppModule_ProvideNetworkConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkConfig provideNetworkConfig() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNetworkConfig());
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized only when create() first reads it, so JVM class-init rules
     * create this instance lazily and exactly once, even under concurrent first calls.
     */
    static final AppModule_ProvideNetworkConfigFactory INSTANCE = new AppModule_ProvideNetworkConfigFactory();
  }
}
