/*
 * Builds an AppViewModel from eight dependencies. create() stores one Provider per dependency, and
 * each get() call pulls a value from every Provider and passes them to newInstance, which calls
 * the AppViewModel constructor. Callers can also call newInstance directly with ready-made objects
 * and bypass the Providers. The factory caches no AppViewModel, so whether get() hands out shared
 * or fresh dependencies depends only on what each Provider returns.
 */
package com.jalnotro.tuoshuzhe;

import com.jalnotro.tuoshuzhe.core.data.AppConfigRepository;
import com.jalnotro.tuoshuzhe.core.data.AuthRepository;
import com.jalnotro.tuoshuzhe.core.data.PrivacyRepository;
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository;
import com.jalnotro.tuoshuzhe.core.data.UnreadRepository;
import com.jalnotro.tuoshuzhe.login.GetuiLoginManager;
import com.jalnotro.tuoshuzhe.login.WechatLoginManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds Providers rather than values, so no dependency is looked up until get() runs, and building
 * the factory touches none of them.
 */
public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PrivacyRepository> privacyRepositoryProvider;

  private final Provider<UnreadRepository> unreadRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<ThirdPartyInitializer> thirdPartyInitializerProvider;

  private final Provider<GetuiLoginManager> getuiLoginManagerProvider;

  private final Provider<WechatLoginManager> wechatLoginManagerProvider;

  /**
   * The constructor is private, so instances come only from create(), whose argument order matches
   * this parameter list.
   */
  private AppViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PrivacyRepository> privacyRepositoryProvider,
      Provider<UnreadRepository> unreadRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ThirdPartyInitializer> thirdPartyInitializerProvider,
      Provider<GetuiLoginManager> getuiLoginManagerProvider,
      Provider<WechatLoginManager> wechatLoginManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.privacyRepositoryProvider = privacyRepositoryProvider;
    this.unreadRepositoryProvider = unreadRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.thirdPartyInitializerProvider = thirdPartyInitializerProvider;
    this.getuiLoginManagerProvider = getuiLoginManagerProvider;
    this.wechatLoginManagerProvider = wechatLoginManagerProvider;
  }

  @Override
  public AppViewModel get() {
    // The Provider.get() calls run left to right in constructor order, and any Provider that
    // throws aborts the build before an AppViewModel exists.
    return newInstance(authRepositoryProvider.get(), privacyRepositoryProvider.get(), unreadRepositoryProvider.get(), appConfigRepositoryProvider.get(), profileRepositoryProvider.get(), thirdPartyInitializerProvider.get(), getuiLoginManagerProvider.get(), wechatLoginManagerProvider.get());
  }

  /**
   * Each call returns a new factory, and the Providers are stored exactly as given, with no null
   * check.
   */
  public static AppViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<PrivacyRepository> privacyRepositoryProvider,
      Provider<UnreadRepository> unreadRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<ThirdPartyInitializer> thirdPartyInitializerProvider,
      Provider<GetuiLoginManager> getuiLoginManagerProvider,
      Provider<WechatLoginManager> wechatLoginManagerProvider) {
    return new AppViewModel_Factory(authRepositoryProvider, privacyRepositoryProvider, unreadRepositoryProvider, appConfigRepositoryProvider, profileRepositoryProvider, thirdPartyInitializerProvider, getuiLoginManagerProvider, wechatLoginManagerProvider);
  }

  public static AppViewModel newInstance(AuthRepository authRepository,
      PrivacyRepository privacyRepository, UnreadRepository unreadRepository,
      AppConfigRepository appConfigRepository, ProfileRepository profileRepository,
      ThirdPartyInitializer thirdPartyInitializer, GetuiLoginManager getuiLoginManager,
      WechatLoginManager wechatLoginManager) {
    // Arguments reach the AppViewModel constructor in the same order, and every call yields a
    // distinct AppViewModel.
    return new AppViewModel(authRepository, privacyRepository, unreadRepository, appConfigRepository, profileRepository, thirdPartyInitializer, getuiLoginManager, wechatLoginManager);
  }
}
