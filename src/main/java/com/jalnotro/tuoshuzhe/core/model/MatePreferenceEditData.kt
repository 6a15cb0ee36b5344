/*
 * Pairs a completion flag with free-form JSON values whose keys the type leaves unfixed.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.json.JsonObject

data class MatePreferenceEditData(
    val completed: Boolean,
    val values: JsonObject,
)
