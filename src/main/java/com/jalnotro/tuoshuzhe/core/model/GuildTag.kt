/*
 * Serializable pair of type and label strings, both defaulting when absent.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GuildTag(
    val type: String = "",
    val label: String = "",
)
