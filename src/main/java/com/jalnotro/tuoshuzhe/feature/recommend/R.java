package com.jalnotro.tuoshuzhe.feature.recommend;

public final class R {
    private R() {}
}
