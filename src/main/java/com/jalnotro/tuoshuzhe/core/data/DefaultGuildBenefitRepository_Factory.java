/*
 * Creates DefaultGuildBenefitRepository from the guild benefit API and a NetworkConfig. The create
 * method stores both providers, and get resolves them in constructor order and calls newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.network.GuildBenefitApi;
import com.jalnotro.tuoshuzhe.core.network.NetworkConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultGuildBenefitRepository_Factory implements Factory<DefaultGuildBenefitRepository> {
  private final Provider<GuildBenefitApi> apiProvider;

  private final Provider<NetworkConfig> networkConfigProvider;

  private DefaultGuildBenefitRepository_Factory(Provider<GuildBenefitApi> apiProvider,
      Provider<NetworkConfig> networkConfigProvider) {
    this.apiProvider = apiProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public DefaultGuildBenefitRepository get() {
    // Each call resolves both providers and returns a fresh repository. Any reuse depends on how
    // this factory is wrapped.
    return newInstance(apiProvider.get(), networkConfigProvider.get());
  }

  public static DefaultGuildBenefitRepository_Factory create(
      Provider<GuildBenefitApi> apiProvider, Provider<NetworkConfig> networkConfigProvider) {
    return new DefaultGuildBenefitRepository_Factory(apiProvider, networkConfigProvider);
  }

  /**
   * This takes the API and config directly, so callers can build the repository without providers.
   */
  public static DefaultGuildBenefitRepository newInstance(GuildBenefitApi api,
      NetworkConfig networkConfig) {
    return new DefaultGuildBenefitRepository(api, networkConfig);
  }
}
