package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.model.UnreadSummary
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the unread counts in memory for this process.
 */
class DemoUnreadRepository @Inject constructor() : UnreadRepository {
    private val unread = MutableStateFlow(UnreadSummary())

    override fun getUnread(): Flow<UnreadSummary> = unread

    override suspend fun update(summary: UnreadSummary) {
        unread.value = summary
    }

    override suspend fun clearAll() {
        unread.value = UnreadSummary()
    }
}
