/*
 * Supplies the preferences DataStore to Dagger. create wraps a Context provider. Each get call
 * reads a Context from that provider and passes it to the static providePreferencesDataStore,
 * which delegates to DatastoreModule.
 */
package com.jalnotro.tuoshuzhe.core.datastore;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Written in the generated form, since the build runs Dagger only on the component; the singleton
 * scope is applied by the component.
 */
public final class DatastoreModule_ProvidePreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private DatastoreModule_ProvidePreferencesDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return providePreferencesDataStore(contextProvider.get());
  }

  public static DatastoreModule_ProvidePreferencesDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new DatastoreModule_ProvidePreferencesDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> providePreferencesDataStore(Context context) {
    // checkNotNullFromProvides throws when the module method returns null, so an injection site
    // never receives a null store.
    return Preconditions.checkNotNullFromProvides(DatastoreModule.INSTANCE.providePreferencesDataStore(context));
  }
}
