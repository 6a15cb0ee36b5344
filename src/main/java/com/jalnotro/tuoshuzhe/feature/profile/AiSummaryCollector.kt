/*
 * Folds a stream of AI summary events into the profile view model's state, one event at a time.
 * Each emit reads mutableState.value, builds a copy with only the affected fields changed and
 * writes it back, so later events see what earlier ones did. Streamed tokens build up the summary
 * text, recommend cards pile up, and done or error events end loading and set the final flags.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.model.ProfileAiSummaryEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class AiSummaryCollector(
    private val viewModel: MyProfileViewModel,
) : FlowCollector<ProfileAiSummaryEvent> {
    override suspend fun emit(event: ProfileAiSummaryEvent) {
        // Token text is appended to what has streamed so far. SummaryDone keeps the streamed text
        // when its own text is blank, and counts as done if either text is non-blank.
        viewModel.mutableState.value = when (event) {
            is ProfileAiSummaryEvent.Token -> viewModel.mutableState.value.copy(
                aiSummaryText = viewModel.mutableState.value.aiSummaryText + event.text,
            )

            is ProfileAiSummaryEvent.SummaryDone -> viewModel.mutableState.value.copy(
                aiSummaryText = event.text.ifBlank { viewModel.mutableState.value.aiSummaryText },
                aiSummarySummaryDone = event.text.isNotBlank() || viewModel.mutableState.value.aiSummaryText.isNotBlank(),
            )

            is ProfileAiSummaryEvent.RecommendCard -> {
                // A card may arrive wrapped under a "card" key or as the event data itself; either
                // way only the unwrapped object is stored.
                val cardObject = (event.data["card"] as? JsonObject) ?: event.data
                val currentCards = viewModel.mutableState.value.aiRecommendCards
                // A missing userId becomes an empty string, which the check below treats as new,
                // so every card without a userId is appended.
                val userId = cardObject["userId"]?.jsonPrimitive?.content.orEmpty()
                // Cards for a user that is already listed are not added again
                val nextCards = if (userId.isBlank() || currentCards.none { it["userId"]?.jsonPrimitive?.content == userId }) {
                    currentCards + cardObject
                } else {
                    currentCards
                }
                viewModel.mutableState.value.copy(
                    aiRecommendCards = nextCards,
                )
            }

            is ProfileAiSummaryEvent.RecommendDone -> viewModel.mutableState.value.copy(
                aiRecommendDone = event.data,
            )

            // Done always clears loading but marks the summary finished only if some text exists;
            // a stream that sent no tokens ends with aiSummarySummaryDone false.
            ProfileAiSummaryEvent.Done -> viewModel.mutableState.value.copy(
                aiSummaryLoading = false,
                aiSummarySummaryDone = viewModel.mutableState.value.aiSummaryText.isNotBlank(),
            )

            is ProfileAiSummaryEvent.Error -> {
                // A message containing both "AI" and "总结" counts as partial and leaves loading and
                // phase as they were. Any other error stops loading, and the phase becomes
                // EARLY_ERROR only when no text and no cards have arrived yet.
                val partial = event.message.contains("AI") && event.message.contains("总结")
                viewModel.mutableState.value.copy(
                    aiSummaryProgressText = event.message,
                    aiSummaryLoading = if (partial) {
                        viewModel.mutableState.value.aiSummaryLoading
                    } else {
                        false
                    },
                    aiSummaryPhase = if (!partial &&
                        viewModel.mutableState.value.aiSummaryText.isBlank() &&
                        viewModel.mutableState.value.aiRecommendCards.isEmpty()
                    ) {
                        "EARLY_ERROR"
                    } else {
                        viewModel.mutableState.value.aiSummaryPhase
                    },
                )
            }
        }
    }
}
