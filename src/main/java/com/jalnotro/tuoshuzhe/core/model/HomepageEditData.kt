/*
 * Immutable snapshot for editing a user's homepage; profile fields and their values stay as raw
 * JSON, so parsing them is left to the caller.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Callers may omit backgroundOptions, which then defaults to an empty list.
 */
data class HomepageEditData(
    val userId: String,
    val nickname: String,
    val avatar: String,
    val backgroundImage: String,
    val verified: Boolean,
    val profileSubmitted: Boolean,
    val completion: ProfileCompletion,
    val basicProfile: JsonArray,
    val values: JsonObject,
    val backgroundOptions: List<ProfileBackgroundOption> = emptyList(),
)
