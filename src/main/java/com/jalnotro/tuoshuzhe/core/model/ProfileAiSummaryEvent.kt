package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.json.JsonObject

/**
 * One event of the profile AI summary stream; sealed, so a when over events is exhaustive.
 */
sealed interface ProfileAiSummaryEvent {
    data class Token(val text: String) : ProfileAiSummaryEvent
    data class SummaryDone(val text: String) : ProfileAiSummaryEvent
    data class RecommendCard(val data: JsonObject) : ProfileAiSummaryEvent
    data class RecommendDone(val data: JsonObject) : ProfileAiSummaryEvent
    /**
     * Done carries no data, so one shared object serves every stream.
     */
    object Done : ProfileAiSummaryEvent
    data class Error(val message: String) : ProfileAiSummaryEvent
}
