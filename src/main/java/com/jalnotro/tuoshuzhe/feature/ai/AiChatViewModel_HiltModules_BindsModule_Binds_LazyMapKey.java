/*
 * Holds the class-name string that BindsModule's lazy class key refers to, plus a typed field that
 * keeps AiChatViewModel referenced.
 */
package com.jalnotro.tuoshuzhe.feature.ai;

public final class AiChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AiChatViewModel keepFieldType;

  /**
   * The lazy lazyClassKey name for: com.jalnotro.tuoshuzhe.feature.ai.AiChatViewModel
   */
  public static String lazyClassKeyName = "com.jalnotro.tuoshuzhe.feature.ai.AiChatViewModel";
}
