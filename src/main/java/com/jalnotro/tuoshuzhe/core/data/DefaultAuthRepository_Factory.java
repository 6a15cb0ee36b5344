/*
 * Creates DefaultAuthRepository from a session store, the auth API and a demo-login flag. The
 * create method keeps the three providers, and get resolves them and passes them to newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.datastore.SessionStore;
import com.jalnotro.tuoshuzhe.core.network.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultAuthRepository_Factory implements Factory<DefaultAuthRepository> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<AuthApi> authApiProvider;

  /**
   * The flag is supplied boxed, but newInstance takes a primitive boolean, so the value is unboxed
   * in get. A null from this provider would therefore throw NullPointerException.
   */
  private final Provider<Boolean> demoLoginEnabledProvider;

  private DefaultAuthRepository_Factory(Provider<SessionStore> sessionStoreProvider,
      Provider<AuthApi> authApiProvider, Provider<Boolean> demoLoginEnabledProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.authApiProvider = authApiProvider;
    this.demoLoginEnabledProvider = demoLoginEnabledProvider;
  }

  @Override
  public DefaultAuthRepository get() {
    // All three providers are resolved on every call, so a new repository picks up the flag value
    // current at that moment.
    return newInstance(sessionStoreProvider.get(), authApiProvider.get(), demoLoginEnabledProvider.get());
  }

  public static DefaultAuthRepository_Factory create(Provider<SessionStore> sessionStoreProvider,
      Provider<AuthApi> authApiProvider, Provider<Boolean> demoLoginEnabledProvider) {
    return new DefaultAuthRepository_Factory(sessionStoreProvider, authApiProvider, demoLoginEnabledProvider);
  }

  public static DefaultAuthRepository newInstance(SessionStore sessionStore, AuthApi authApi,
      boolean demoLoginEnabled) {
    return new DefaultAuthRepository(sessionStore, authApi, demoLoginEnabled);
  }
}
