/*
 * Binds each data-layer interface to its implementation in the application-wide Hilt component. As
 * a result, anything injecting ChatRepository, for example, receives DefaultChatRepository. Every
 * binding here is scoped @Singleton, so all injection points share one instance for the app's
 * lifetime.
 */
package com.jalnotro.tuoshuzhe.core.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {
    /**
     * UnreadRepository is bound to DemoUnreadRepository rather than a Default implementation, so
     * unread data comes from that class.
     */
    @Binds
    @Singleton
    abstract fun bindUnreadRepository(
        implementation: DemoUnreadRepository,
    ): UnreadRepository

    @Binds
    @Singleton
    abstract fun bindAuthRepository(
        implementation: DefaultAuthRepository,
    ): AuthRepository

    @Binds
    @Singleton
    abstract fun bindProfileRepository(
        implementation: DefaultProfileRepository,
    ): ProfileRepository

    @Binds
    @Singleton
    abstract fun bindPrivacyRepository(
        implementation: DefaultPrivacyRepository,
    ): PrivacyRepository

    @Binds
    @Singleton
    abstract fun bindGuildBenefitRepository(
        implementation: DefaultGuildBenefitRepository,
    ): GuildBenefitRepository

    @Binds
    @Singleton
    abstract fun bindDatingCouponRepository(
        implementation: DefaultDatingCouponRepository,
    ): DatingCouponRepository

    @Binds
    @Singleton
    abstract fun bindChatRepository(
        implementation: DefaultChatRepository,
    ): ChatRepository

    @Binds
    @Singleton
    abstract fun bindAiChatRepository(
        implementation: DefaultAiChatRepository,
    ): AiChatRepository

    @Binds
    @Singleton
    abstract fun bindRecommendationRepository(
        implementation: DefaultRecommendationRepository,
    ): RecommendationRepository

    @Binds
    @Singleton
    abstract fun bindAppConfigRepository(
        implementation: DefaultAppConfigRepository,
    ): AppConfigRepository
}
