/*
 * Builds AiChatViewModel instances for dependency injection. The factory keeps three Providers and
 * asks each for a fresh value every time get() runs, then passes those values to newInstance().
 * Callers get the factory through create(). Code that already holds the three dependencies can
 * call newInstance() directly, and it constructs the view model the same way.
 */
package com.jalnotro.tuoshuzhe.feature.ai;

import com.jalnotro.tuoshuzhe.core.data.AiChatRepository;
import com.jalnotro.tuoshuzhe.core.data.AiConversationResetCoordinator;
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AiChatViewModel_Factory implements Factory<AiChatViewModel> {
  // Each provider is called again on every get(). Whether the view models share a repository
  // therefore depends on how that provider is scoped, not on this class.
  private final Provider<AiChatRepository> repositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AiConversationResetCoordinator> resetCoordinatorProvider;

  private AiChatViewModel_Factory(Provider<AiChatRepository> repositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AiConversationResetCoordinator> resetCoordinatorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.resetCoordinatorProvider = resetCoordinatorProvider;
  }

  @Override
  public AiChatViewModel get() {
    // The providers are invoked left to right in the same order as the AiChatViewModel
    // constructor: repository, profile repository, then reset coordinator. If one of them throws,
    // no view model is built.
    return newInstance(repositoryProvider.get(), profileRepositoryProvider.get(), resetCoordinatorProvider.get());
  }

  public static AiChatViewModel_Factory create(Provider<AiChatRepository> repositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AiConversationResetCoordinator> resetCoordinatorProvider) {
    return new AiChatViewModel_Factory(repositoryProvider, profileRepositoryProvider, resetCoordinatorProvider);
  }

  public static AiChatViewModel newInstance(AiChatRepository repository,
      ProfileRepository profileRepository, AiConversationResetCoordinator resetCoordinator) {
    return new AiChatViewModel(repository, profileRepository, resetCoordinator);
  }
}
