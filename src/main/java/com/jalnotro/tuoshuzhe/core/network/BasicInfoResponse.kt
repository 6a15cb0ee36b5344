/*
 * Basic-info payload for kotlinx.serialization. Keys missing from the JSON take these defaults, so
 * {} decodes as unverified, with nothing locked and empty fields.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class BasicInfoResponse(
    val verificationStatus: String = "unverified",
    val lockedFields: List<String> = emptyList(),
    val basicInfoCompleted: Boolean = false,
    val phoneBound: Boolean = false,
    val fields: JsonObject = JsonObject(emptyMap()),
)
