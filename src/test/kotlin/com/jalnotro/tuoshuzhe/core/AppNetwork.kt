/*
 * Builds by hand the same network and session objects the app's Hilt modules provide. It points
 * them at a BackendStub's base URL and a preferences file in the given directory, so core tests
 * can use the real repositories. The keystore replacement is installed first. One DataStore is
 * then shared by the session store and the app preferences source. The session store feeds the
 * auth header interceptor, the authenticator and the auth repository. A single Retrofit instance
 * over a single OkHttp client serves every API built here.
 */
package com.jalnotro.tuoshuzhe.core

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.jalnotro.tuoshuzhe.core.data.DefaultAppConfigRepository
import com.jalnotro.tuoshuzhe.core.data.DefaultAuthRepository
import com.jalnotro.tuoshuzhe.core.datastore.AndroidKeystoreTokenCipher
import com.jalnotro.tuoshuzhe.core.datastore.AppPreferencesDataSource
import com.jalnotro.tuoshuzhe.core.datastore.DataStoreSessionStore
import com.jalnotro.tuoshuzhe.core.network.AuthApi
import com.jalnotro.tuoshuzhe.core.network.AuthHeaderInterceptor
import com.jalnotro.tuoshuzhe.core.network.ClientInfoInterceptor
import com.jalnotro.tuoshuzhe.core.network.NetworkBindingsModule
import com.jalnotro.tuoshuzhe.core.network.NetworkConfig
import com.jalnotro.tuoshuzhe.core.network.NetworkModule
import com.jalnotro.tuoshuzhe.core.network.RetrofitTokenRefreshGateway
import com.jalnotro.tuoshuzhe.core.network.SingleFlightTokenAuthenticator
import java.io.File
import javax.inject.Provider
import stubs.backend.BackendStub
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * The app's network and session classes joined as its Hilt modules join them, against the backend
 * stand-in, for the core tests that run without the app's component.
 */
internal class AppNetwork(val backend: BackendStub, dir: File) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the keystore
     * replacement is in place before the token cipher below is built or used.
     */
    init {
        AndroidKeyStoreStandIn.install()
    }

    val json = NetworkBindingsModule.provideJson()
    val dataStore = PreferenceDataStoreFactory.create { File(dir, "sxp_preferences.preferences_pb") }
    val sessionStore = DataStoreSessionStore(dataStore, AndroidKeystoreTokenCipher())
    private val config = NetworkConfig(backend.baseUrl, "test", "1.0.0", false)
    /**
     * The refresh gateway sits behind a Provider because authApi is declared further down and is
     * still null while this line runs. The lambda reads authApi only when the provider is invoked,
     * after construction has finished, which breaks the client → authenticator → authApi →
     * retrofit → client cycle.
     */
    private val authenticator = SingleFlightTokenAuthenticator(sessionStore, Provider { RetrofitTokenRefreshGateway(authApi) })
    val client = NetworkModule.provideOkHttpClient(config, AuthHeaderInterceptor(sessionStore), ClientInfoInterceptor(config), authenticator)
    val retrofit = NetworkModule.provideRetrofit(config, json, client)
    val authApi: AuthApi = NetworkBindingsModule.provideAuthApi(retrofit)
    val profileApi = NetworkBindingsModule.provideProfileApi(retrofit)
    val auth = DefaultAuthRepository(sessionStore, authApi, false)
    /**
     * This reuses the session's DataStore, so cached config and the session land in the same
     * preferences file.
     */
    val appConfig = DefaultAppConfigRepository(NetworkModule.provideMobileConfigApi(retrofit), AppPreferencesDataSource(dataStore), json)
}
