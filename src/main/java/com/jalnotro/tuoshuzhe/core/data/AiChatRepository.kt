/*
 * Declares the AI chat data operations: loading the first conversation page and older pages by
 * cursor, identity options, a streamed text reply, component interactions, the daily report and
 * the flow snapshot. Every operation except the stream suspends and returns an AppResult, so
 * errors come back as values. The stream reports its outcomes as AiStreamEvent items instead.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.AiChatInit
import com.jalnotro.tuoshuzhe.core.model.AiComponentReply
import com.jalnotro.tuoshuzhe.core.model.AiDailyReport
import com.jalnotro.tuoshuzhe.core.model.AiFlowSnapshot
import com.jalnotro.tuoshuzhe.core.model.AiIdentityOption
import com.jalnotro.tuoshuzhe.core.model.AiStreamEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface AiChatRepository {
    suspend fun init(): AppResult<AiChatInit>
    suspend fun loadOlder(before: String, limit: Int = 20): AppResult<AiChatInit>
    suspend fun identityOptions(): AppResult<List<AiIdentityOption>>
    fun streamText(message: String): Flow<AiStreamEvent>
    suspend fun componentChat(
        componentCode: String,
        selectedValue: String,
        interactionId: String,
        action: String = "submit",
        payload: Map<String, JsonElement> = emptyMap(),
    ): AppResult<AiComponentReply>
    suspend fun dailyReport(): AppResult<AiDailyReport?>
    suspend fun flowSnapshot(): AppResult<AiFlowSnapshot>
}
