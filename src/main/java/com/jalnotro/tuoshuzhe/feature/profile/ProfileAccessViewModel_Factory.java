/*
 * Builds ProfileAccessViewModel for injection from a single GuildBenefitRepository Provider. get()
 * resolves the provider on every call and hands the repository to newInstance(). Code that already
 * has the repository can call newInstance() directly.
 */
package com.jalnotro.tuoshuzhe.feature.profile;

import com.jalnotro.tuoshuzhe.core.data.GuildBenefitRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ProfileAccessViewModel_Factory implements Factory<ProfileAccessViewModel> {
  private final Provider<GuildBenefitRepository> repositoryProvider;

  private ProfileAccessViewModel_Factory(Provider<GuildBenefitRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileAccessViewModel get() {
    // The provider is asked again on each call, so repository sharing depends on its scope.
    return newInstance(repositoryProvider.get());
  }

  public static ProfileAccessViewModel_Factory create(
      Provider<GuildBenefitRepository> repositoryProvider) {
    return new ProfileAccessViewModel_Factory(repositoryProvider);
  }

  public static ProfileAccessViewModel newInstance(GuildBenefitRepository repository) {
    return new ProfileAccessViewModel(repository);
  }
}
