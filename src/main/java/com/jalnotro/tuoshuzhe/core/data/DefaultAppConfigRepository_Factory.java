/*
 * Creates DefaultAppConfigRepository from the mobile config API, the preferences data source and a
 * Json instance. The create method stores the three providers, and each get call resolves them and
 * forwards them to newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.datastore.AppPreferencesDataSource;
import com.jalnotro.tuoshuzhe.core.network.MobileConfigApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class DefaultAppConfigRepository_Factory implements Factory<DefaultAppConfigRepository> {
  private final Provider<MobileConfigApi> apiProvider;

  private final Provider<AppPreferencesDataSource> preferencesProvider;

  private final Provider<Json> jsonProvider;

  private DefaultAppConfigRepository_Factory(Provider<MobileConfigApi> apiProvider,
      Provider<AppPreferencesDataSource> preferencesProvider, Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public DefaultAppConfigRepository get() {
    // Arguments follow the constructor order api, preferences, json. Each call resolves the
    // providers again and returns a fresh repository.
    return newInstance(apiProvider.get(), preferencesProvider.get(), jsonProvider.get());
  }

  public static DefaultAppConfigRepository_Factory create(Provider<MobileConfigApi> apiProvider,
      Provider<AppPreferencesDataSource> preferencesProvider, Provider<Json> jsonProvider) {
    return new DefaultAppConfigRepository_Factory(apiProvider, preferencesProvider, jsonProvider);
  }

  /**
   * This builds the repository from dependencies already in hand, without going through providers.
   */
  public static DefaultAppConfigRepository newInstance(MobileConfigApi api,
      AppPreferencesDataSource preferences, Json json) {
    return new DefaultAppConfigRepository(api, preferences, json);
  }
}
