/*
 * Serializable navigation group; every field has a default, so decoding tolerates missing keys.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NavigationGroup(
    val code: String? = null,
    val title: String? = null,
    val sortOrder: Int? = 0,
    val items: List<ItemDefinition>? = null
)
