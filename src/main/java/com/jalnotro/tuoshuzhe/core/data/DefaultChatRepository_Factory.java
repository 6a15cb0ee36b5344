/*
 * Creates DefaultChatRepository from a single chat API provider. Each get call resolves the
 * provider and passes the result to newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.network.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultChatRepository_Factory implements Factory<DefaultChatRepository> {
  private final Provider<ChatApi> apiProvider;

  private DefaultChatRepository_Factory(Provider<ChatApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DefaultChatRepository get() {
    // The provider is resolved again on each call, and a new repository is returned each time.
    return newInstance(apiProvider.get());
  }

  public static DefaultChatRepository_Factory create(Provider<ChatApi> apiProvider) {
    return new DefaultChatRepository_Factory(apiProvider);
  }

  public static DefaultChatRepository newInstance(ChatApi api) {
    return new DefaultChatRepository(api);
  }
}
