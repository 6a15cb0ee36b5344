/*
 * Declares a method that injects dependencies into a given WXEntryActivity.
 */
package com.jalnotro.tuoshuzhe.wxapi;

public interface WXEntryActivity_GeneratedInjector {
  void injectWXEntryActivity(WXEntryActivity wXEntryActivity);
}
