/*
 * Serializable record holding a charge flag, a mode string, a remaining count, an optional unlock
 * id and a raw JSON profile.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every field has a default, so decoding JSON that lacks a key still succeeds, and a missing
 * profile becomes an empty JSON object.
 */
@Serializable
data class ProfileAccessOpen(
    val charged: Boolean = false,
    val accessMode: String = "",
    val remaining: Int = 0,
    val unlockId: String? = null,
    val profile: JsonObject = JsonObject(emptyMap()),
)
