/*
 * Builds RecommendationViewModel objects for Dagger from four providers: recommendation, AI chat,
 * guild benefit and profile repositories. Callers obtain the factory through create, because the
 * constructor is private. Each get() asks all four providers for a value and passes them to
 * newInstance, which calls the view model's constructor. Nothing is cached here, so every get()
 * yields a new view model. newInstance can also be called directly by code that already holds the
 * four repositories.
 */
package com.jalnotro.tuoshuzhe.feature.recommend;

import com.jalnotro.tuoshuzhe.core.data.AiChatRepository;
import com.jalnotro.tuoshuzhe.core.data.GuildBenefitRepository;
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository;
import com.jalnotro.tuoshuzhe.core.data.RecommendationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecommendationViewModel_Factory implements Factory<RecommendationViewModel> {
  private final Provider<RecommendationRepository> repositoryProvider;

  private final Provider<AiChatRepository> aiChatRepositoryProvider;

  private final Provider<GuildBenefitRepository> guildRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private RecommendationViewModel_Factory(Provider<RecommendationRepository> repositoryProvider,
      Provider<AiChatRepository> aiChatRepositoryProvider,
      Provider<GuildBenefitRepository> guildRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.aiChatRepositoryProvider = aiChatRepositoryProvider;
    this.guildRepositoryProvider = guildRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public RecommendationViewModel get() {
    // The providers are asked again on each call, so whether the view model shares repository
    // instances with others depends on how those providers are bound.
    return newInstance(repositoryProvider.get(), aiChatRepositoryProvider.get(), guildRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static RecommendationViewModel_Factory create(
      Provider<RecommendationRepository> repositoryProvider,
      Provider<AiChatRepository> aiChatRepositoryProvider,
      Provider<GuildBenefitRepository> guildRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new RecommendationViewModel_Factory(repositoryProvider, aiChatRepositoryProvider, guildRepositoryProvider, profileRepositoryProvider);
  }

  public static RecommendationViewModel newInstance(RecommendationRepository repository,
      AiChatRepository aiChatRepository, GuildBenefitRepository guildRepository,
      ProfileRepository profileRepository) {
    return new RecommendationViewModel(repository, aiChatRepository, guildRepository, profileRepository);
  }
}
