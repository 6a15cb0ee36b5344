/*
 * Binds SessionStore, TokenCipher and PrivacyPreferences to their implementations in Hilt's
 * singleton component. Each is created once per application, and every injection site shares it.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal abstract class DatastoreBindingsModule {

    @Binds
    @Singleton
    abstract fun bindSessionStore(implementation: DataStoreSessionStore): SessionStore

    @Binds
    @Singleton
    abstract fun bindTokenCipher(implementation: AndroidKeystoreTokenCipher): TokenCipher

    @Binds
    @Singleton
    abstract fun bindPrivacyPreferences(implementation: AppPreferencesDataSource): PrivacyPreferences
}
