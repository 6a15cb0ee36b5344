/*
 * Creates AuthHeaderInterceptor objects, each wired to the SessionStore that the provider returns
 * at the moment get is called.
 */
package com.jalnotro.tuoshuzhe.core.network;

import com.jalnotro.tuoshuzhe.core.datastore.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthHeaderInterceptor_Factory implements Factory<AuthHeaderInterceptor> {
  private final Provider<SessionStore> sessionStoreProvider;

  /**
   * Only the provider is stored here, so the factory can be created before any SessionStore
   * exists; the store is first resolved in get.
   */
  private AuthHeaderInterceptor_Factory(Provider<SessionStore> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    return newInstance(sessionStoreProvider.get());
  }

  public static AuthHeaderInterceptor_Factory create(Provider<SessionStore> sessionStoreProvider) {
    return new AuthHeaderInterceptor_Factory(sessionStoreProvider);
  }

  public static AuthHeaderInterceptor newInstance(SessionStore sessionStore) {
    return new AuthHeaderInterceptor(sessionStore);
  }
}
