/*
 * Serializable profile access check result; every field has a default, so missing fields decode as
 * a denied outcome with zero remaining.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfileAccessPrecheck(
    val targetUserId: String = "",
    val decision: String = "DENIED",
    val reasonCode: String? = null,
    val remaining: Int = 0,
    val firstPromptRequired: Boolean = false,
    val promptVersion: String = "guild-view-v1",
)
