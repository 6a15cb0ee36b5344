/*
 * Supplies AiChatApi by passing the Retrofit instance from its provider to NetworkModule's
 * provideAiChatApi. The result is null-checked, so a null return from the module throws
 * NullPointerException instead of reaching injection sites.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAiChatApiFactory implements Factory<AiChatApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideAiChatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AiChatApi get() {
    // Retrofit is resolved on each get, so every call asks the module for an API object again.
    return provideAiChatApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAiChatApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAiChatApiFactory(retrofitProvider);
  }

  public static AiChatApi provideAiChatApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAiChatApi(retrofit));
  }
}
