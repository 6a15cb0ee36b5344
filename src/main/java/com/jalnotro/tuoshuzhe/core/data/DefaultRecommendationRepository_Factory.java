/*
 * Creates DefaultRecommendationRepository from the recommendation API and a NetworkConfig. The
 * create method keeps both providers, and each get call resolves them and passes them to
 * newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.network.NetworkConfig;
import com.jalnotro.tuoshuzhe.core.network.RecommendationApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultRecommendationRepository_Factory implements Factory<DefaultRecommendationRepository> {
  private final Provider<RecommendationApi> apiProvider;

  private final Provider<NetworkConfig> networkConfigProvider;

  private DefaultRecommendationRepository_Factory(Provider<RecommendationApi> apiProvider,
      Provider<NetworkConfig> networkConfigProvider) {
    this.apiProvider = apiProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public DefaultRecommendationRepository get() {
    // Both providers are resolved in constructor order on each call, and a fresh repository is
    // returned every time.
    return newInstance(apiProvider.get(), networkConfigProvider.get());
  }

  public static DefaultRecommendationRepository_Factory create(
      Provider<RecommendationApi> apiProvider, Provider<NetworkConfig> networkConfigProvider) {
    return new DefaultRecommendationRepository_Factory(apiProvider, networkConfigProvider);
  }

  /**
   * This builds the repository directly from an API and a config, skipping the providers.
   */
  public static DefaultRecommendationRepository newInstance(RecommendationApi api,
      NetworkConfig networkConfig) {
    return new DefaultRecommendationRepository(api, networkConfig);
  }
}
