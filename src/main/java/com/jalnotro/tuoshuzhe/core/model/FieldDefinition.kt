/*
 * Holds one form field's definition as a serializable record: identity, display text, type,
 * validation bounds, dictionary link and options, with every property nullable.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * When decoding, absent keys take these defaults, so required is false, enabled true and sortOrder
 * 0.
 */
@Serializable
data class FieldDefinition(
    val code: String? = null,
    val label: String? = null,
    val type: String? = null,
    val required: Boolean? = false,
    val enabled: Boolean? = true,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val minValue: Int? = null,
    val maxValue: Int? = null,
    val dictionaryCode: String? = null,
    val placeholder: String? = null,
    val helpText: String? = null,
    val sortOrder: Int? = 0,
    val options: List<OptionDefinition>? = null,
)
