/*
 * A serializable action with a type, a target and string parameters, each optional.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionDefinition(
    val type: String? = null,
    val target: String? = null,
    val parameters: Map<String, String>? = null
)
