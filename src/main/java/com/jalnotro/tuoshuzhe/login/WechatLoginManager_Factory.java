/*
 * Creates WechatLoginManager objects for Dagger from a Context provider. create wraps the
 * provider, and get asks it for a Context and passes that to newInstance, which calls the
 * constructor. No instance is cached here, so each get() builds a separate manager.
 */
package com.jalnotro.tuoshuzhe.login;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WechatLoginManager_Factory implements Factory<WechatLoginManager> {
  private final Provider<Context> contextProvider;

  private WechatLoginManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WechatLoginManager get() {
    return newInstance(contextProvider.get());
  }

  public static WechatLoginManager_Factory create(Provider<Context> contextProvider) {
    return new WechatLoginManager_Factory(contextProvider);
  }

  public static WechatLoginManager newInstance(Context context) {
    return new WechatLoginManager(context);
  }
}
