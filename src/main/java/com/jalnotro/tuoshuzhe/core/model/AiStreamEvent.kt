/*
 * Models the events of a streamed reply as a sealed set, so a `when` over them can cover every
 * case without an `else` branch.
 */
package com.jalnotro.tuoshuzhe.core.model

sealed interface AiStreamEvent {
    data class Meta(val traceId: String) : AiStreamEvent
    data class Token(val text: String) : AiStreamEvent
    /**
     * Carries the full text, its components and the ids of both the user and the assistant
     * message.
     */
    data class Done(
        val text: String,
        val components: List<AiComponent>,
        val userMessageId: String,
        val assistantMessageId: String,
    ) : AiStreamEvent
    data class Error(val message: String) : AiStreamEvent
}
