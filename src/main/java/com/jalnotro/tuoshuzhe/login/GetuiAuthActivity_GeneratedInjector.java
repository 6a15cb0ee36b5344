/*
 * Declares a method that injects dependencies into a given GetuiAuthActivity.
 */
package com.jalnotro.tuoshuzhe.login;

public interface GetuiAuthActivity_GeneratedInjector {
  void injectGetuiAuthActivity(GetuiAuthActivity getuiAuthActivity);
}
