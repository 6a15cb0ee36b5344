package com.jalnotro.tuoshuzhe.core.network

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.Retrofit

/**
 * The bindings that NetworkModule leaves out: the Json shared by Retrofit and the stream clients,
 * the remaining Retrofit interfaces and the refresh gateway.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkBindingsModule {

    /**
     * Unknown fields and nulls for defaulted fields are tolerated, so server additions never break
     * parsing.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        // coerceInputValues turns a null for a non-null defaulted property, or an unknown enum
        // value, into the property's default.
        coerceInputValues = true
        // With explicitNulls off, null properties are left out when encoding and a missing
        // nullable key decodes as null.
        explicitNulls = false
    }

    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides
    @Singleton
    fun provideProfileApi(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)

    /**
     * SingleFlightTokenAuthenticator reaches the refresh endpoint through this gateway.
     */
    @Provides
    fun provideTokenRefreshGateway(implementation: RetrofitTokenRefreshGateway): TokenRefreshGateway = implementation
}
