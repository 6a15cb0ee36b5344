/*
 * Registers DatingViewModel in Hilt's ViewModel map under its class key, bound as a ViewModel, and
 * KeyModule lists the same key in the key set with a value that is always true.
 */
package com.jalnotro.tuoshuzhe;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DatingViewModel_HiltModules {
  private DatingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A Binds method has no body, because Dagger passes the DatingViewModel instance through
     * unchanged as a ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DatingViewModel.class)
    public abstract ViewModel binds(DatingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DatingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
