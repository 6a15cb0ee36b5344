package com.jalnotro.tuoshuzhe.core.designsystem;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int list_empty = 2131165305;

    private drawable() {
    }
  }
}
