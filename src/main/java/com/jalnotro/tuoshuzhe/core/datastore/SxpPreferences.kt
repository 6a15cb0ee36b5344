/*
 * One preferences DataStore per Context, created lazily by the delegate and stored in a file named
 * sxp_preferences.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.sxpPreferences: DataStore<Preferences> by preferencesDataStore(name = "sxp_preferences")
