/*
 * One chat message keeping raw content beside its text and components; streaming defaults to
 * false.
 */
package com.jalnotro.tuoshuzhe.core.model

data class AiChatMessage(
    val id: String,
    val role: AiMessageRole,
    val rawContent: String,
    val text: String,
    val components: List<AiComponent>,
    val failed: Boolean,
    val createdAt: String,
    val streaming: Boolean = false
)
