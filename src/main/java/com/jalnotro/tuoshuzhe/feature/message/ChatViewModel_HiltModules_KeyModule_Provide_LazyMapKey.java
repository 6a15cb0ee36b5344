/*
 * Holds the fully qualified class name that KeyModule's lazy class key refers to, with a typed
 * field that keeps ChatViewModel referenced.
 */
package com.jalnotro.tuoshuzhe.feature.message;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatViewModel keepFieldType;

  /**
   * The lazy lazyClassKey name for: com.jalnotro.tuoshuzhe.feature.message.ChatViewModel
   */
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.feature.message.ChatViewModel";
}
