/*
 * Builds AiChatStreamClient objects from an OkHttpClient, a NetworkConfig and a kotlinx Json
 * instance. The three providers are stored at create time. Each get resolves all three and passes
 * them, in that order, to newInstance and on to the constructor.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class AiChatStreamClient_Factory implements Factory<AiChatStreamClient> {
  /**
   * The client, config and Json are held as providers, so none of them is resolved until get runs.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<NetworkConfig> configProvider;

  private final Provider<Json> jsonProvider;

  private AiChatStreamClient_Factory(Provider<OkHttpClient> clientProvider,
      Provider<NetworkConfig> configProvider, Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AiChatStreamClient get() {
    return newInstance(clientProvider.get(), configProvider.get(), jsonProvider.get());
  }

  public static AiChatStreamClient_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<NetworkConfig> configProvider, Provider<Json> jsonProvider) {
    return new AiChatStreamClient_Factory(clientProvider, configProvider, jsonProvider);
  }

  /**
   * The argument order matches the constructor: client, then config, then json.
   */
  public static AiChatStreamClient newInstance(OkHttpClient client, NetworkConfig config, Json json) {
    return new AiChatStreamClient(client, config, json);
  }
}
