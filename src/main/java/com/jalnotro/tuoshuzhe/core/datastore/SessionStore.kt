/*
 * Observes, persists and removes the stored login session. DataStoreSessionStore implements it.
 */
package com.jalnotro.tuoshuzhe.core.datastore

import com.jalnotro.tuoshuzhe.core.model.Session
import kotlinx.coroutines.flow.Flow

interface SessionStore {
    val session: Flow<Session>
    suspend fun save(session: Session)
    suspend fun clear()
}
