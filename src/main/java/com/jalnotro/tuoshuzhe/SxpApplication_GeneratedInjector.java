/*
 * Declares the hook used to inject dependencies into an SxpApplication instance.
 */
package com.jalnotro.tuoshuzhe;

public interface SxpApplication_GeneratedInjector {
  void injectSxpApplication(SxpApplication sxpApplication);
}
