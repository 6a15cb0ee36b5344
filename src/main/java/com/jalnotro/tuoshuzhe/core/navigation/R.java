package com.jalnotro.tuoshuzhe.core.navigation;

public final class R {
  private R() {
  }
}
