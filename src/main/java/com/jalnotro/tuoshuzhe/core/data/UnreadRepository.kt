/*
 * Exposes unread counts as an observable Flow, with suspend calls to push a new summary or clear
 * it.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.model.UnreadSummary
import kotlinx.coroutines.flow.Flow

interface UnreadRepository {
    fun getUnread(): Flow<UnreadSummary>
    suspend fun update(summary: UnreadSummary)
    suspend fun clearAll()
}
