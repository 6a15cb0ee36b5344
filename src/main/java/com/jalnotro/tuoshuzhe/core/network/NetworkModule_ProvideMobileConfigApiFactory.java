/*
 * Supplies MobileConfigApi by resolving Retrofit and handing it to NetworkModule's
 * provideMobileConfigApi; the factory holds no state beyond that one provider.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMobileConfigApiFactory implements Factory<MobileConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideMobileConfigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MobileConfigApi get() {
    return provideMobileConfigApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideMobileConfigApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMobileConfigApiFactory(retrofitProvider);
  }

  public static MobileConfigApi provideMobileConfigApi(Retrofit retrofit) {
    // A null result from the module becomes a NullPointerException here, rather than a null
    // MobileConfigApi handed to consumers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMobileConfigApi(retrofit));
  }
}
