/*
 * Immutable value grouping a target user ID, its source entry and an idempotency key.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal data class PendingAccess(
    val targetUserId: String,
    val sourceEntry: String,
    val idempotencyKey: String,
)
