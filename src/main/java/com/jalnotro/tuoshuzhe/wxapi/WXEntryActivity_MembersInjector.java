/*
 * Fills the loginManager field of a WXEntryActivity with a WechatLoginManager. injectMembers asks
 * the provider for a manager on each call and hands it to injectLoginManager, which writes the
 * field directly. create is the only way to build this injector, since the constructor is private.
 * injectLoginManager can also be used alone with a manager already in hand.
 */
package com.jalnotro.tuoshuzhe.wxapi;

import com.jalnotro.tuoshuzhe.login.WechatLoginManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  private final Provider<WechatLoginManager> loginManagerProvider;

  private WXEntryActivity_MembersInjector(Provider<WechatLoginManager> loginManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public void injectMembers(WXEntryActivity instance) {
    injectLoginManager(instance, loginManagerProvider.get());
  }

  public static MembersInjector<WXEntryActivity> create(
      Provider<WechatLoginManager> loginManagerProvider) {
    return new WXEntryActivity_MembersInjector(loginManagerProvider);
  }

  public static void injectLoginManager(WXEntryActivity instance,
      WechatLoginManager loginManager) {
    // A direct assignment, so the field must not be private to be reachable from this class.
    instance.loginManager = loginManager;
  }
}
