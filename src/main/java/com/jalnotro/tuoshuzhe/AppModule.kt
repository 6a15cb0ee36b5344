package com.jalnotro.tuoshuzhe

import com.jalnotro.tuoshuzhe.core.network.NetworkConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Bindings are plain Kotlin functions; the network config is built once per singleton component.
 */
@Module
object AppModule {
    @Provides
    @Singleton
    fun provideNetworkConfig(): NetworkConfig = NetworkConfig(
        // The system property points the app at another server, such as the backend stand-in.
        System.getProperty("sxp.api.baseUrl") ?: "http://192.168.1.49:8080/api/",
        "prod",
        "1.0.0",
        false,
    )

    /**
     * Unscoped, so each injection point gets this string afresh.
     */
    @Provides
    fun provideCurrentPrivacyPolicy(): String = "2026-07"

    @Provides
    fun provideDemoLoginEnabled(): Boolean = false
}
