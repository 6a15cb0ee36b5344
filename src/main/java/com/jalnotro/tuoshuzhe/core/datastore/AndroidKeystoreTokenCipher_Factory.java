/*
 * Supplies AndroidKeystoreTokenCipher objects through the Dagger Factory interface; each get calls
 * newInstance, which runs the no-argument constructor and returns a new cipher.
 */
package com.jalnotro.tuoshuzhe.core.datastore;

import dagger.internal.Factory;

public final class AndroidKeystoreTokenCipher_Factory implements Factory<AndroidKeystoreTokenCipher> {
  @Override
  public AndroidKeystoreTokenCipher get() {
    return newInstance();
  }

  /**
   * The factory holds no dependencies, so one instance taken from the holder serves every caller.
   */
  public static AndroidKeystoreTokenCipher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AndroidKeystoreTokenCipher newInstance() {
    return new AndroidKeystoreTokenCipher();
  }

  private static final class InstanceHolder {
    static final AndroidKeystoreTokenCipher_Factory INSTANCE = new AndroidKeystoreTokenCipher_Factory();
  }
}
