/*
 * Serializable content record where every field may be absent; a missing enabled field decodes as
 * true.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ContentDefinition(
    val code: String? = null,
    val title: String? = null,
    val body: String? = null,
    val version: Int? = null,
    val enabled: Boolean? = true,
)
