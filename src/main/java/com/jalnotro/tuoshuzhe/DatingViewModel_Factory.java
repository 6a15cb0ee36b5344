/*
 * Builds a DatingViewModel from a DatingCouponRepository. create() wraps the repository Provider,
 * and each get() fetches from it and passes the result to newInstance, which calls the
 * constructor.
 */
package com.jalnotro.tuoshuzhe;

import com.jalnotro.tuoshuzhe.core.data.DatingCouponRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DatingViewModel_Factory implements Factory<DatingViewModel> {
  private final Provider<DatingCouponRepository> repositoryProvider;

  private DatingViewModel_Factory(Provider<DatingCouponRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DatingViewModel get() {
    // A new DatingViewModel is built on every call, while whether the repository is shared depends
    // on what the Provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static DatingViewModel_Factory create(
      Provider<DatingCouponRepository> repositoryProvider) {
    return new DatingViewModel_Factory(repositoryProvider);
  }

  public static DatingViewModel newInstance(DatingCouponRepository repository) {
    return new DatingViewModel(repository);
  }
}
