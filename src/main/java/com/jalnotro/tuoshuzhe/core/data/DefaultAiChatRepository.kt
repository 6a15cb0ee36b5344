package com.jalnotro.tuoshuzhe.core.data

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Rebuilds the tree so only string primitives are repaired; numbers, booleans and nulls pass
 * through unchanged, and object keys are kept as they are.
 */
private fun JsonElement.repairChineseEncoding(): JsonElement = when (this) {
    is JsonPrimitive -> if (isString) JsonPrimitive(content.repairChineseEncoding()) else this
    is JsonArray -> JsonArray(map { it.repairChineseEncoding() })
    is JsonObject -> JsonObject(mapValues { (_, value) -> value.repairChineseEncoding() })
}

/**
 * Returns the input unchanged when it is blank, has none of the listed characters, or the
 * re-decode fails, yields a replacement character or comes out blank.
 */
private fun String.repairChineseEncoding(): String {
    if (isBlank()) return this
    // Characters typical of UTF-8 text that was wrongly decoded as GB18030.
    val suspiciousPattern = "[\\u951b\\u9286\\u93b4\\u93ae\\u93b5\\u9428\\u9352\\u7487\\u6d60\\u93c8\\u935a\\u59dd]"
    if (!contains(Regex(suspiciousPattern))) return this
    return runCatching {
        // Re-encodes as GB18030 to recover the original bytes, then reads them as UTF-8.
        String(toByteArray(charset("GB18030")), Charsets.UTF_8)
    }.getOrElse { this }
        .takeUnless { it.contains('\uFFFD') || it.isBlank() }
        ?: this
}
