/*
 * Supplies GuildBenefitApi by calling NetworkModule's provideGuildBenefitApi with the Retrofit
 * instance resolved from the provider.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGuildBenefitApiFactory implements Factory<GuildBenefitApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideGuildBenefitApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GuildBenefitApi get() {
    return provideGuildBenefitApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGuildBenefitApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGuildBenefitApiFactory(retrofitProvider);
  }

  public static GuildBenefitApi provideGuildBenefitApi(Retrofit retrofit) {
    // The module's result goes through checkNotNullFromProvides, which throws NullPointerException
    // when it is null, so a GuildBenefitApi returned by this factory is never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGuildBenefitApi(retrofit));
  }
}
