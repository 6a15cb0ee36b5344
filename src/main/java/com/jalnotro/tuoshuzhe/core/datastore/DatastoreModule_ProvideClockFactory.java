/*
 * Provides the Function0<Long> clock by calling provideClock on the DatastoreModule singleton;
 * create always returns the same stateless factory.
 */
package com.jalnotro.tuoshuzhe.core.datastore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function0;

public final class DatastoreModule_ProvideClockFactory implements Factory<Function0<Long>> {
  @Override
  public Function0<Long> get() {
    return provideClock();
  }

  public static DatastoreModule_ProvideClockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Function0<Long> provideClock() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never receive a null clock.
    return Preconditions.checkNotNullFromProvides(DatastoreModule.INSTANCE.provideClock());
  }

  private static final class InstanceHolder {
    static final DatastoreModule_ProvideClockFactory INSTANCE = new DatastoreModule_ProvideClockFactory();
  }
}
