/*
 * Holds one serializable option; when a field is absent, kotlinx decoding uses its default: null,
 * enabled true, sortOrder 0.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OptionDefinition(
    val code: String? = null,
    val label: String? = null,
    val enabled: Boolean? = true,
    val sortOrder: Int? = 0
)
