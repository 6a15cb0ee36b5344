package com.jalnotro.tuoshuzhe.core.model

/**
 * Unread counts shown on the shell's tabs.
 */
data class UnreadSummary(
    val messages: Int = 0,
)
