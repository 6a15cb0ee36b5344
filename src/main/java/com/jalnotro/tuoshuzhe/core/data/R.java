package com.jalnotro.tuoshuzhe.core.data;

public final class R {
  private R() {
  }
}
