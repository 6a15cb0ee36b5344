/*
 * Serializable form description; every property defaults to null, so any absent key still decodes.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class FormDefinition(
    val formCode: String? = null,
    val title: String? = null,
    val fields: List<FieldDefinition>? = null
)
