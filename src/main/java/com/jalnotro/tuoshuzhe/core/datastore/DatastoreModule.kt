/*
 * Supplies the application's Preferences DataStore and a wall-clock function as singletons.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal object DatastoreModule {

    /**
     * Every injection of DataStore<Preferences> gets the same instance from the sxpPreferences
     * delegate.
     */
    @Provides
    @Singleton
    fun providePreferencesDataStore(
        @ApplicationContext context: Context
    ): DataStore<Preferences> = context.sxpPreferences

    /**
     * Any injection site that asks for () -> Long gets epoch milliseconds from
     * System.currentTimeMillis.
     */
    @Provides
    @Singleton
    fun provideClock(): () -> Long = System::currentTimeMillis
}
