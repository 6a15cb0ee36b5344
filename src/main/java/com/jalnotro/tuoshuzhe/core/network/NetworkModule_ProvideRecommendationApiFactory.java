/*
 * Supplies RecommendationApi by calling NetworkModule's provideRecommendationApi with the Retrofit
 * instance on each get, and rejects a null result from the module.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRecommendationApiFactory implements Factory<RecommendationApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideRecommendationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecommendationApi get() {
    return provideRecommendationApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideRecommendationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRecommendationApiFactory(retrofitProvider);
  }

  public static RecommendationApi provideRecommendationApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException on null, so a missing API shows up
    // where the graph builds it, not later at a call site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRecommendationApi(retrofit));
  }
}
