package com.jalnotro.tuoshuzhe.core.datastore;

public final class R {
  private R() {
  }
}
