package com.jalnotro.tuoshuzhe.core.network

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class NetworkBindingsModule {

    /**
     * SingleFlightTokenAuthenticator reaches the refresh endpoint through this gateway.
     */
    @Binds
    abstract fun bindTokenRefreshGateway(implementation: RetrofitTokenRefreshGateway): TokenRefreshGateway
}
