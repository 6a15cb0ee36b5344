/*
 * Fills the loginManager field of a GetuiAuthActivity. injectMembers asks the provider for a
 * GetuiLoginManager and hands it to injectLoginManager, which writes the field directly. create is
 * the only way to build this injector, since the constructor is private. injectLoginManager can
 * also be called on its own with an existing manager.
 */
package com.jalnotro.tuoshuzhe.login;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GetuiAuthActivity_MembersInjector implements MembersInjector<GetuiAuthActivity> {
  private final Provider<GetuiLoginManager> loginManagerProvider;

  private GetuiAuthActivity_MembersInjector(Provider<GetuiLoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public void injectMembers(GetuiAuthActivity instance) {
    injectLoginManager(instance, loginManagerProvider.get());
  }

  public static MembersInjector<GetuiAuthActivity> create(
      Provider<GetuiLoginManager> loginManagerProvider) {
    return new GetuiAuthActivity_MembersInjector(loginManagerProvider);
  }

  public static void injectLoginManager(GetuiAuthActivity instance,
      GetuiLoginManager loginManager) {
    // A direct assignment, so the field must not be private to be reachable from this class.
    instance.loginManager = loginManager;
  }
}
