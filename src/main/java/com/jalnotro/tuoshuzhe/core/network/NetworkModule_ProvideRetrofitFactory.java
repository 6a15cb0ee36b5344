/*
 * Builds the Retrofit instance through NetworkModule's provideRetrofit from the network config, a
 * kotlinx Json and an OkHttpClient. Each get resolves the three providers and passes them in that
 * order, and the result is null-checked. The factories for the chat, guild benefit, mobile config
 * and recommendation APIs each take this Retrofit as their only input.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<NetworkConfig> configProvider;

  private final Provider<Json> jsonProvider;

  /**
   * The client comes from a provider, so the Retrofit built here uses whatever OkHttpClient the
   * graph supplies when get runs.
   */
  private final Provider<OkHttpClient> clientProvider;

  private NetworkModule_ProvideRetrofitFactory(Provider<NetworkConfig> configProvider,
      Provider<Json> jsonProvider, Provider<OkHttpClient> clientProvider) {
    this.configProvider = configProvider;
    this.jsonProvider = jsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(configProvider.get(), jsonProvider.get(), clientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<NetworkConfig> configProvider,
      Provider<Json> jsonProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(configProvider, jsonProvider, clientProvider);
  }

  public static Retrofit provideRetrofit(NetworkConfig config, Json json, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(config, json, client));
  }
}
