/*
 * Creates DataStoreSessionStore objects by pairing a preferences DataStore with a TokenCipher.
 * Each get resolves both providers and passes them to newInstance, store first and cipher second,
 * which calls the constructor.
 */
package com.jalnotro.tuoshuzhe.core.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStoreSessionStore_Factory implements Factory<DataStoreSessionStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  /**
   * The cipher is requested by its TokenCipher type, so the implementation used is whichever one
   * the graph binds.
   */
  private final Provider<TokenCipher> tokenCipherProvider;

  private DataStoreSessionStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<TokenCipher> tokenCipherProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.tokenCipherProvider = tokenCipherProvider;
  }

  @Override
  public DataStoreSessionStore get() {
    return newInstance(dataStoreProvider.get(), tokenCipherProvider.get());
  }

  public static DataStoreSessionStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<TokenCipher> tokenCipherProvider) {
    return new DataStoreSessionStore_Factory(dataStoreProvider, tokenCipherProvider);
  }

  /**
   * Static entry point that builds a session store from instances that are already resolved,
   * without going through the providers.
   */
  public static DataStoreSessionStore newInstance(DataStore<Preferences> dataStore,
      TokenCipher tokenCipher) {
    return new DataStoreSessionStore(dataStore, tokenCipher);
  }
}
