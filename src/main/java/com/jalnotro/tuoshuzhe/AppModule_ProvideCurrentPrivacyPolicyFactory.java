/*
 * Supplies the privacy policy string from the shared AppModule instance, and create() always hands
 * back one holder-held factory.
 */
package com.jalnotro.tuoshuzhe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCurrentPrivacyPolicyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideCurrentPrivacyPolicy();
  }

  public static AppModule_ProvideCurrentPrivacyPolicyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideCurrentPrivacyPolicy() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injection fails at this point.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCurrentPrivacyPolicy());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideCurrentPrivacyPolicyFactory INSTANCE = new AppModule_ProvideCurrentPrivacyPolicyFactory();
  }
}
