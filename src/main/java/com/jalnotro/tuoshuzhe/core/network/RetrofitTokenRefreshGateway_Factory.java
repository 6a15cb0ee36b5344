/*
 * Creates RetrofitTokenRefreshGateway objects around the AuthApi that the provider returns on each
 * get.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RetrofitTokenRefreshGateway_Factory implements Factory<RetrofitTokenRefreshGateway> {
  private final Provider<AuthApi> authApiProvider;

  /**
   * AuthApi is kept as a provider and resolved only when get runs, so this factory can exist
   * before any AuthApi is built.
   */
  private RetrofitTokenRefreshGateway_Factory(Provider<AuthApi> authApiProvider) {
    this.authApiProvider = authApiProvider;
  }

  @Override
  public RetrofitTokenRefreshGateway get() {
    return newInstance(authApiProvider.get());
  }

  public static RetrofitTokenRefreshGateway_Factory create(Provider<AuthApi> authApiProvider) {
    return new RetrofitTokenRefreshGateway_Factory(authApiProvider);
  }

  public static RetrofitTokenRefreshGateway newInstance(AuthApi authApi) {
    return new RetrofitTokenRefreshGateway(authApi);
  }
}
