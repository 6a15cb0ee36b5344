/*
 * Declares the hook used to inject dependencies into a MainActivity instance.
 */
package com.jalnotro.tuoshuzhe;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
