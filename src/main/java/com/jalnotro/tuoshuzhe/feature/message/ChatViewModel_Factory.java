/*
 * Builds ChatViewModel instances for dependency injection from a chat repository, a profile
 * repository and an AI chat repository. create() stores one Provider for each of them. get()
 * resolves all three on every call and passes the values to newInstance(), the single place where
 * the constructor is invoked.
 */
package com.jalnotro.tuoshuzhe.feature.message;

import com.jalnotro.tuoshuzhe.core.data.AiChatRepository;
import com.jalnotro.tuoshuzhe.core.data.ChatRepository;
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
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  // Provider values are not cached here, so each get() call requests all three dependencies again.
  private final Provider<ChatRepository> repositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AiChatRepository> aiChatRepositoryProvider;

  private ChatViewModel_Factory(Provider<ChatRepository> repositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AiChatRepository> aiChatRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.aiChatRepositoryProvider = aiChatRepositoryProvider;
  }

  @Override
  public ChatViewModel get() {
    // Arguments are evaluated left to right in the constructor's order. If a provider throws, the
    // later providers are never called.
    return newInstance(repositoryProvider.get(), profileRepositoryProvider.get(), aiChatRepositoryProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ChatRepository> repositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AiChatRepository> aiChatRepositoryProvider) {
    return new ChatViewModel_Factory(repositoryProvider, profileRepositoryProvider, aiChatRepositoryProvider);
  }

  public static ChatViewModel newInstance(ChatRepository repository,
      ProfileRepository profileRepository, AiChatRepository aiChatRepository) {
    return new ChatViewModel(repository, profileRepository, aiChatRepository);
  }
}
