/*
 * Creates SingleFlightTokenAuthenticator objects from a SessionStore and a TokenRefreshGateway
 * provider. get resolves the store at once. The gateway provider is passed through unresolved, so
 * obtaining a gateway is left to the authenticator.
 */
package com.jalnotro.tuoshuzhe.core.network;

import com.jalnotro.tuoshuzhe.core.datastore.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SingleFlightTokenAuthenticator_Factory implements Factory<SingleFlightTokenAuthenticator> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<TokenRefreshGateway> refreshGatewayProvider;

  private SingleFlightTokenAuthenticator_Factory(Provider<SessionStore> sessionStoreProvider,
      Provider<TokenRefreshGateway> refreshGatewayProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.refreshGatewayProvider = refreshGatewayProvider;
  }

  @Override
  public SingleFlightTokenAuthenticator get() {
    // Passing the dagger.internal provider where javax.inject.Provider is expected compiles,
    // because the Dagger provider type is also a javax.inject.Provider.
    return newInstance(sessionStoreProvider.get(), refreshGatewayProvider);
  }

  public static SingleFlightTokenAuthenticator_Factory create(
      Provider<SessionStore> sessionStoreProvider,
      Provider<TokenRefreshGateway> refreshGatewayProvider) {
    return new SingleFlightTokenAuthenticator_Factory(sessionStoreProvider, refreshGatewayProvider);
  }

  public static SingleFlightTokenAuthenticator newInstance(SessionStore sessionStore,
      javax.inject.Provider<TokenRefreshGateway> refreshGatewayProvider) {
    return new SingleFlightTokenAuthenticator(sessionStore, refreshGatewayProvider);
  }
}
