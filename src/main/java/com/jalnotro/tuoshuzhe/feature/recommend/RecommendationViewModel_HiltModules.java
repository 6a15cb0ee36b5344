/*
 * Registers RecommendationViewModel with Hilt's view-model map in two parts. KeyModule puts its
 * class key into the set of known view-model keys. BindsModule maps that same key to the view
 * model itself, typed as ViewModel. Both key by class name through LazyClassKey.
 */
package com.jalnotro.tuoshuzhe.feature.recommend;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecommendationViewModel_HiltModules {
  private RecommendationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RecommendationViewModel.class)
    public static boolean provide() {
      // Only the key's presence in the key set matters; the value is a fixed true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RecommendationViewModel.class)
    public abstract ViewModel binds(RecommendationViewModel vm);
  }
}
