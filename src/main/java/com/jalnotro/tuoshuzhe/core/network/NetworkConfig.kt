package com.jalnotro.tuoshuzhe.core.network

/**
 * Where and as what the app talks to its API server.
 */
data class NetworkConfig(
    val baseUrl: String,
    val environment: String,
    val versionName: String,
    val debug: Boolean,
)
