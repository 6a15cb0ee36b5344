/*
 * Supplies DemoUnreadRepository objects through the Dagger Factory interface; get and newInstance
 * both call the no-argument constructor, so each get returns a new repository.
 */
package com.jalnotro.tuoshuzhe.core.data;

import dagger.internal.Factory;

public final class DemoUnreadRepository_Factory implements Factory<DemoUnreadRepository> {
  @Override
  public DemoUnreadRepository get() {
    return newInstance();
  }

  public static DemoUnreadRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DemoUnreadRepository newInstance() {
    return new DemoUnreadRepository();
  }

  /**
   * Holds the single factory that every create call returns; the JVM builds it once, the first
   * time create touches this holder.
   */
  private static final class InstanceHolder {
    static final DemoUnreadRepository_Factory INSTANCE = new DemoUnreadRepository_Factory();
  }
}
