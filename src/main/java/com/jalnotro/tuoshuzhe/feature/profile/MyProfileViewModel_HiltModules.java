/*
 * Registers MyProfileViewModel with Hilt's view-model map through two modules. BindsModule binds
 * the instance under a lazy class key, and KeyModule adds that same key to the key set that marks
 * the type as injectable.
 */
package com.jalnotro.tuoshuzhe.feature.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyProfileViewModel_HiltModules {
  private MyProfileViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(MyProfileViewModel.class)
    public abstract ViewModel binds(MyProfileViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(MyProfileViewModel.class)
    public static boolean provide() {
      // The returned boolean carries no information; Hilt only uses the key's presence.
      return true;
    }
  }
}
