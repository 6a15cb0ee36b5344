/*
 * Builds ProfileAiSummaryStreamClient objects from the same three inputs as
 * AiChatStreamClient_Factory: an OkHttpClient, a NetworkConfig and a kotlinx Json. The providers
 * are kept from create. Each get resolves all three and passes client, config and json to
 * newInstance.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class ProfileAiSummaryStreamClient_Factory implements Factory<ProfileAiSummaryStreamClient> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<NetworkConfig> configProvider;

  private final Provider<Json> jsonProvider;

  private ProfileAiSummaryStreamClient_Factory(Provider<OkHttpClient> clientProvider,
      Provider<NetworkConfig> configProvider, Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ProfileAiSummaryStreamClient get() {
    // A new stream client is constructed on every get; whether the HTTP client is shared depends
    // on how its provider is scoped.
    return newInstance(clientProvider.get(), configProvider.get(), jsonProvider.get());
  }

  public static ProfileAiSummaryStreamClient_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<NetworkConfig> configProvider, Provider<Json> jsonProvider) {
    return new ProfileAiSummaryStreamClient_Factory(clientProvider, configProvider, jsonProvider);
  }

  public static ProfileAiSummaryStreamClient newInstance(OkHttpClient client, NetworkConfig config,
      Json json) {
    return new ProfileAiSummaryStreamClient(client, config, json);
  }
}
