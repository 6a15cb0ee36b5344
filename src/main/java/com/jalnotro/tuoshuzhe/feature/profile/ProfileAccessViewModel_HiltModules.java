/*
 * Registers ProfileAccessViewModel with Hilt's view-model map. BindsModule binds the instance
 * under its lazy class key, and KeyModule places that key in the key set so the type counts as
 * injectable.
 */
package com.jalnotro.tuoshuzhe.feature.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileAccessViewModel_HiltModules {
  private ProfileAccessViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ProfileAccessViewModel.class)
    public abstract ViewModel binds(ProfileAccessViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ProfileAccessViewModel.class)
    public static boolean provide() {
      // Only the key's presence in the set matters; the true value itself is never interpreted.
      return true;
    }
  }
}
