/*
 * Creates DefaultProfileRepository from the profile API, a stream client for profile AI summaries
 * and a NetworkConfig. The create method stores the three providers, and each get call resolves
 * them in constructor order and forwards them to newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.network.NetworkConfig;
import com.jalnotro.tuoshuzhe.core.network.ProfileAiSummaryStreamClient;
import com.jalnotro.tuoshuzhe.core.network.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultProfileRepository_Factory implements Factory<DefaultProfileRepository> {
  private final Provider<ProfileApi> apiProvider;

  /**
   * Supplies the streaming client. The repository receives it alongside the plain profile API.
   */
  private final Provider<ProfileAiSummaryStreamClient> profileAiSummaryStreamClientProvider;

  private final Provider<NetworkConfig> networkConfigProvider;

  private DefaultProfileRepository_Factory(Provider<ProfileApi> apiProvider,
      Provider<ProfileAiSummaryStreamClient> profileAiSummaryStreamClientProvider,
      Provider<NetworkConfig> networkConfigProvider) {
    this.apiProvider = apiProvider;
    this.profileAiSummaryStreamClientProvider = profileAiSummaryStreamClientProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public DefaultProfileRepository get() {
    // All three providers are resolved on every call. A new repository is returned each time, and
    // none is cached here.
    return newInstance(apiProvider.get(), profileAiSummaryStreamClientProvider.get(), networkConfigProvider.get());
  }

  public static DefaultProfileRepository_Factory create(Provider<ProfileApi> apiProvider,
      Provider<ProfileAiSummaryStreamClient> profileAiSummaryStreamClientProvider,
      Provider<NetworkConfig> networkConfigProvider) {
    return new DefaultProfileRepository_Factory(apiProvider, profileAiSummaryStreamClientProvider, networkConfigProvider);
  }

  /**
   * This builds the repository from dependencies already resolved, in the order api, stream
   * client, network config.
   */
  public static DefaultProfileRepository newInstance(ProfileApi api,
      ProfileAiSummaryStreamClient profileAiSummaryStreamClient,
      NetworkConfig networkConfig) {
    return new DefaultProfileRepository(api, profileAiSummaryStreamClient, networkConfig);
  }
}
