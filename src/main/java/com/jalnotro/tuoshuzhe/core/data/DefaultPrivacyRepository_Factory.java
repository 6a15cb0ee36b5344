/*
 * Creates DefaultPrivacyRepository from privacy preferences and the current policy version string.
 * The create method stores both providers, and each get call resolves them and passes them to
 * newInstance.
 */
package com.jalnotro.tuoshuzhe.core.data;

import com.jalnotro.tuoshuzhe.core.datastore.PrivacyPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultPrivacyRepository_Factory implements Factory<DefaultPrivacyRepository> {
  private final Provider<PrivacyPreferences> preferencesProvider;

  /**
   * The version is read from this provider on every get, so each new repository receives whatever
   * string the provider yields at that moment.
   */
  private final Provider<String> currentPolicyVersionProvider;

  private DefaultPrivacyRepository_Factory(Provider<PrivacyPreferences> preferencesProvider,
      Provider<String> currentPolicyVersionProvider) {
    this.preferencesProvider = preferencesProvider;
    this.currentPolicyVersionProvider = currentPolicyVersionProvider;
  }

  @Override
  public DefaultPrivacyRepository get() {
    return newInstance(preferencesProvider.get(), currentPolicyVersionProvider.get());
  }

  public static DefaultPrivacyRepository_Factory create(
      Provider<PrivacyPreferences> preferencesProvider,
      Provider<String> currentPolicyVersionProvider) {
    return new DefaultPrivacyRepository_Factory(preferencesProvider, currentPolicyVersionProvider);
  }

  /**
   * Arguments follow the constructor order: preferences first, then the version string.
   */
  public static DefaultPrivacyRepository newInstance(PrivacyPreferences preferences,
      String currentPolicyVersion) {
    return new DefaultPrivacyRepository(preferences, currentPolicyVersion);
  }
}
