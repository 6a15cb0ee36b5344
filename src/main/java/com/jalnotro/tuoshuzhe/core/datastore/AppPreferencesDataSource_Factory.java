/*
 * Creates AppPreferencesDataSource objects from a preferences DataStore and a clock function that
 * returns Long. The factory only stores the two providers. Each get resolves both and hands them
 * to newInstance, data store first and clock second, which then calls the constructor.
 */
package com.jalnotro.tuoshuzhe.core.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class AppPreferencesDataSource_Factory implements Factory<AppPreferencesDataSource> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  /**
   * The clock arrives as a Kotlin no-argument function returning Long, not as a fixed time value.
   */
  private final Provider<Function0<Long>> clockProvider;

  private AppPreferencesDataSource_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<Function0<Long>> clockProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public AppPreferencesDataSource get() {
    // Both providers are queried on every get, so whether the store or the clock is shared between
    // data sources depends on how each provider is scoped.
    return newInstance(dataStoreProvider.get(), clockProvider.get());
  }

  public static AppPreferencesDataSource_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<Function0<Long>> clockProvider) {
    return new AppPreferencesDataSource_Factory(dataStoreProvider, clockProvider);
  }

  public static AppPreferencesDataSource newInstance(DataStore<Preferences> dataStore,
      Function0<Long> clock) {
    return new AppPreferencesDataSource(dataStore, clock);
  }
}
