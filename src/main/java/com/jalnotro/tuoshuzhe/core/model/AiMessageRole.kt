/*
 * Tells whether a chat message came from the user or from the assistant.
 */
package com.jalnotro.tuoshuzhe.core.model

enum class AiMessageRole {
    USER,
    ASSISTANT,
}
