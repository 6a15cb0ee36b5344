/*
 * Registers AiChatViewModel with Hilt's view-model map through two Dagger modules. BindsModule
 * maps the class key to the injected instance. KeyModule puts the same class key into the key set,
 * which marks the type as available.
 */
package com.jalnotro.tuoshuzhe.feature.ai;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiChatViewModel_HiltModules {
  private AiChatViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AiChatViewModel.class)
    public abstract ViewModel binds(AiChatViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AiChatViewModel.class)
    public static boolean provide() {
      // The true value has no meaning of its own; only the key's presence in the set is used.
      return true;
    }
  }
}
