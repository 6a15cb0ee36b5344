/*
 * Builds the OkHttpClient through NetworkModule's provideOkHttpClient. It feeds that method the
 * network config, the auth-header and client-info interceptors, and the single-flight token
 * authenticator. All four providers are resolved on each get and passed in a fixed order, and the
 * module's result is null-checked before it is returned. NetworkModule decides how the
 * interceptors and the authenticator are attached to the client.
 */
package com.jalnotro.tuoshuzhe.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<NetworkConfig> configProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<ClientInfoInterceptor> clientInfoInterceptorProvider;

  /**
   * The authenticator receives its refresh gateway as a provider rather than an instance (see
   * SingleFlightTokenAuthenticator_Factory), so resolving the authenticator here does not build
   * the gateway.
   */
  private final Provider<SingleFlightTokenAuthenticator> authenticatorProvider;

  private NetworkModule_ProvideOkHttpClientFactory(Provider<NetworkConfig> configProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<ClientInfoInterceptor> clientInfoInterceptorProvider,
      Provider<SingleFlightTokenAuthenticator> authenticatorProvider) {
    this.configProvider = configProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.clientInfoInterceptorProvider = clientInfoInterceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The arguments follow provideOkHttpClient's parameter order: config, auth header interceptor,
    // client info interceptor, authenticator. All four types differ, so passing them in the wrong
    // order would not compile.
    return provideOkHttpClient(configProvider.get(), authHeaderInterceptorProvider.get(), clientInfoInterceptorProvider.get(), authenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<NetworkConfig> configProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<ClientInfoInterceptor> clientInfoInterceptorProvider,
      Provider<SingleFlightTokenAuthenticator> authenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(configProvider, authHeaderInterceptorProvider, clientInfoInterceptorProvider, authenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkConfig config,
      AuthHeaderInterceptor authHeaderInterceptor, ClientInfoInterceptor clientInfoInterceptor,
      SingleFlightTokenAuthenticator authenticator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(config, authHeaderInterceptor, clientInfoInterceptor, authenticator));
  }
}
