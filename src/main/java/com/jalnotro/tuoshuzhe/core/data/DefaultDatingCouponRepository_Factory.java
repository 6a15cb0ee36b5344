/*
 * Creates DefaultDatingCouponRepository, which needs only an Android Context. Each get call
 * resolves the provider and builds the repository through newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultDatingCouponRepository_Factory implements Factory<DefaultDatingCouponRepository> {
  private final Provider<Context> contextProvider;

  private DefaultDatingCouponRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultDatingCouponRepository get() {
    // The Context comes from the provider on every call, and the repository is not cached here.
    return newInstance(contextProvider.get());
  }

  public static DefaultDatingCouponRepository_Factory create(Provider<Context> contextProvider) {
    return new DefaultDatingCouponRepository_Factory(contextProvider);
  }

  public static DefaultDatingCouponRepository newInstance(Context context) {
    return new DefaultDatingCouponRepository(context);
  }
}
