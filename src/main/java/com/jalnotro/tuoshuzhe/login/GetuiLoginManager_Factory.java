/*
 * Creates GetuiLoginManager objects for Dagger from a Context provider. create wraps the provider,
 * and get asks it for a Context and passes that to newInstance, which calls the constructor. No
 * instance is cached, so each get() builds a new manager.
 */
package com.jalnotro.tuoshuzhe.login;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetuiLoginManager_Factory implements Factory<GetuiLoginManager> {
  private final Provider<Context> contextProvider;

  private GetuiLoginManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GetuiLoginManager get() {
    return newInstance(contextProvider.get());
  }

  public static GetuiLoginManager_Factory create(Provider<Context> contextProvider) {
    return new GetuiLoginManager_Factory(contextProvider);
  }

  public static GetuiLoginManager newInstance(Context context) {
    return new GetuiLoginManager(context);
  }
}
