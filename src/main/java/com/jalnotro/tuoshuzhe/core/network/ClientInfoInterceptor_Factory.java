/*
 * Creates ClientInfoInterceptor objects, giving each one the NetworkConfig resolved from the
 * provider when get runs.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClientInfoInterceptor_Factory implements Factory<ClientInfoInterceptor> {
  private final Provider<NetworkConfig> configProvider;

  private ClientInfoInterceptor_Factory(Provider<NetworkConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public ClientInfoInterceptor get() {
    return newInstance(configProvider.get());
  }

  public static ClientInfoInterceptor_Factory create(Provider<NetworkConfig> configProvider) {
    return new ClientInfoInterceptor_Factory(configProvider);
  }

  /**
   * Static path that builds an interceptor directly from a config object, bypassing the provider.
   */
  public static ClientInfoInterceptor newInstance(NetworkConfig config) {
    return new ClientInfoInterceptor(config);
  }
}
