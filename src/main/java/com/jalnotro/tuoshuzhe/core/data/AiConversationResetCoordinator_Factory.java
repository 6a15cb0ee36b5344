/*
 * Creates AiConversationResetCoordinator, which takes no dependencies, so the factory keeps no
 * state.
 */
package com.jalnotro.tuoshuzhe.core.data;

import dagger.internal.Factory;

public final class AiConversationResetCoordinator_Factory implements Factory<AiConversationResetCoordinator> {
  @Override
  public AiConversationResetCoordinator get() {
    return newInstance();
  }

  public static AiConversationResetCoordinator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AiConversationResetCoordinator newInstance() {
    return new AiConversationResetCoordinator();
  }

  /**
   * Holds the one shared factory. The create method always returns this instance, while get still
   * builds a new coordinator on each call.
   */
  private static final class InstanceHolder {
    static final AiConversationResetCoordinator_Factory INSTANCE = new AiConversationResetCoordinator_Factory();
  }
}
