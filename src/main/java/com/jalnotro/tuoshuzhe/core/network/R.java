package com.jalnotro.tuoshuzhe.core.network;

public final class R {
  private R() {
  }
}
