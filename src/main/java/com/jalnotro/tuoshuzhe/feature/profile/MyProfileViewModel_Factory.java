/*
 * Constructs MyProfileViewModel for injection from eight dependencies: profile, guild benefit,
 * dating coupon, chat, auth, recommendation, AI chat and AI conversation reset. create() stores
 * eight Providers. get() resolves all eight on each call and passes them to newInstance(), which
 * is the only place the constructor is invoked. The fields, the constructor, create(), get() and
 * newInstance() all list the dependencies in the same order.
 */
package com.jalnotro.tuoshuzhe.feature.profile;

import com.jalnotro.tuoshuzhe.core.data.AiChatRepository;
import com.jalnotro.tuoshuzhe.core.data.AiConversationResetCoordinator;
import com.jalnotro.tuoshuzhe.core.data.AuthRepository;
import com.jalnotro.tuoshuzhe.core.data.ChatRepository;
import com.jalnotro.tuoshuzhe.core.data.DatingCouponRepository;
import com.jalnotro.tuoshuzhe.core.data.GuildBenefitRepository;
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository;
import com.jalnotro.tuoshuzhe.core.data.RecommendationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MyProfileViewModel_Factory implements Factory<MyProfileViewModel> {
  // No provider result is cached. Each get() requests every dependency again, so any sharing
  // between view models comes only from the providers' own scoping.
  private final Provider<ProfileRepository> repositoryProvider;

  private final Provider<GuildBenefitRepository> guildRepositoryProvider;

  private final Provider<DatingCouponRepository> couponRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RecommendationRepository> recommendationRepositoryProvider;

  private final Provider<AiChatRepository> aiChatRepositoryProvider;

  private final Provider<AiConversationResetCoordinator> aiConversationResetCoordinatorProvider;

  // The constructor is private, so instances come only from create(), which passes its arguments
  // through unchanged.
  private MyProfileViewModel_Factory(Provider<ProfileRepository> repositoryProvider,
      Provider<GuildBenefitRepository> guildRepositoryProvider,
      Provider<DatingCouponRepository> couponRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<RecommendationRepository> recommendationRepositoryProvider,
      Provider<AiChatRepository> aiChatRepositoryProvider,
      Provider<AiConversationResetCoordinator> aiConversationResetCoordinatorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.guildRepositoryProvider = guildRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.recommendationRepositoryProvider = recommendationRepositoryProvider;
    this.aiChatRepositoryProvider = aiChatRepositoryProvider;
    this.aiConversationResetCoordinatorProvider = aiConversationResetCoordinatorProvider;
  }

  @Override
  public MyProfileViewModel get() {
    // Each provider is called exactly once per view model, from left to right. If any provider
    // throws, evaluation stops there: the remaining providers are not invoked and no
    // MyProfileViewModel is created.
    return newInstance(repositoryProvider.get(), guildRepositoryProvider.get(), couponRepositoryProvider.get(), chatRepositoryProvider.get(), authRepositoryProvider.get(), recommendationRepositoryProvider.get(), aiChatRepositoryProvider.get(), aiConversationResetCoordinatorProvider.get());
  }

  // Adding or removing a dependency means editing this signature, the fields, the constructor,
  // get() and newInstance() together. Keep the same position in each, or the arguments will no
  // longer line up.
  public static MyProfileViewModel_Factory create(
      Provider<ProfileRepository> repositoryProvider,
      Provider<GuildBenefitRepository> guildRepositoryProvider,
      Provider<DatingCouponRepository> couponRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<RecommendationRepository> recommendationRepositoryProvider,
      Provider<AiChatRepository> aiChatRepositoryProvider,
      Provider<AiConversationResetCoordinator> aiConversationResetCoordinatorProvider) {
    return new MyProfileViewModel_Factory(repositoryProvider, guildRepositoryProvider, couponRepositoryProvider, chatRepositoryProvider, authRepositoryProvider, recommendationRepositoryProvider, aiChatRepositoryProvider, aiConversationResetCoordinatorProvider);
  }

  // All eight parameter types are distinct, so passing an argument in the wrong slot fails to
  // compile instead of silently wiring the wrong repository.
  public static MyProfileViewModel newInstance(ProfileRepository repository,
      GuildBenefitRepository guildRepository, DatingCouponRepository couponRepository,
      ChatRepository chatRepository, AuthRepository authRepository,
      RecommendationRepository recommendationRepository, AiChatRepository aiChatRepository,
      AiConversationResetCoordinator aiConversationResetCoordinator) {
    return new MyProfileViewModel(repository, guildRepository, couponRepository, chatRepository, authRepository, recommendationRepository, aiChatRepository, aiConversationResetCoordinator);
  }
}
