/*
 * Creates DefaultAiChatRepository from three providers: the AI chat API, the stream client and the
 * Json instance. The create method stores the providers, and get resolves them and passes them to
 * newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.network.AiChatApi;
import com.jalnotro.tuoshuzhe.core.network.AiChatStreamClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class DefaultAiChatRepository_Factory implements Factory<DefaultAiChatRepository> {
  private final Provider<AiChatApi> apiProvider;

  private final Provider<AiChatStreamClient> streamClientProvider;

  private final Provider<Json> jsonProvider;

  private DefaultAiChatRepository_Factory(Provider<AiChatApi> apiProvider,
      Provider<AiChatStreamClient> streamClientProvider, Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.streamClientProvider = streamClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public DefaultAiChatRepository get() {
    // All three providers are resolved in constructor order on each call. The repository is not
    // cached here, so any reuse depends on how this factory is wrapped.
    return newInstance(apiProvider.get(), streamClientProvider.get(), jsonProvider.get());
  }

  public static DefaultAiChatRepository_Factory create(Provider<AiChatApi> apiProvider,
      Provider<AiChatStreamClient> streamClientProvider, Provider<Json> jsonProvider) {
    return new DefaultAiChatRepository_Factory(apiProvider, streamClientProvider, jsonProvider);
  }

  /**
   * This bypasses the providers so callers can pass the three dependencies directly, in the same
   * order as the constructor.
   */
  public static DefaultAiChatRepository newInstance(AiChatApi api,
      AiChatStreamClient streamClient, Json json) {
    return new DefaultAiChatRepository(api, streamClient, json);
  }
}
