/*
 * Builds the shared HTTP stack. The OkHttpClient carries the client-info and auth-header
 * interceptors plus the token authenticator. Retrofit is built on that client and decodes with the
 * injected Json. Four API interfaces are created from that Retrofit. Every provider is a
 * singleton, so all these APIs share one client.
 */
package com.jalnotro.tuoshuzhe.core.network

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Interceptors run in the order they are added, so client info is attached before the auth
     * header. OkHttp calls the authenticator on a 401 response.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        config: NetworkConfig,
        authHeaderInterceptor: AuthHeaderInterceptor,
        clientInfoInterceptor: ClientInfoInterceptor,
        authenticator: SingleFlightTokenAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(clientInfoInterceptor)
        .addInterceptor(authHeaderInterceptor)
        .authenticator(authenticator)
        .build()

    /**
     * Retrofit rejects a baseUrl that does not end in a slash, so the configured URL must end in
     * one.
     */
    @Provides
    @Singleton
    fun provideRetrofit(config: NetworkConfig, json: Json, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(config.baseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides
    @Singleton
    fun provideRecommendationApi(retrofit: Retrofit): RecommendationApi = retrofit.create(RecommendationApi::class.java)

    @Provides
    @Singleton
    fun provideMobileConfigApi(retrofit: Retrofit): MobileConfigApi = retrofit.create(MobileConfigApi::class.java)

    @Provides
    @Singleton
    fun provideAiChatApi(retrofit: Retrofit): AiChatApi = retrofit.create(AiChatApi::class.java)

    @Provides
    @Singleton
    fun provideGuildBenefitApi(retrofit: Retrofit): GuildBenefitApi = retrofit.create(GuildBenefitApi::class.java)
}
