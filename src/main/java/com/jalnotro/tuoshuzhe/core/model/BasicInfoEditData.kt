/*
 * Groups status flags, a set of locked field names and the editable values, which are kept as an
 * untyped JSON object.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.json.JsonObject

/**
 * If dictionaries is omitted, it defaults to an empty map.
 */
data class BasicInfoEditData(
    val verified: Boolean,
    val lockedFields: Set<String>,
    val completed: Boolean,
    val phoneBound: Boolean,
    val fields: JsonObject,
    val dictionaries: Map<String, Map<String, String>> = emptyMap()
)
