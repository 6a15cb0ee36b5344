/*
 * Holds an item's display text, images, enabled flag, sort order and optional action.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates omitted keys.
 */
@Serializable
data class ItemDefinition(
    val code: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val icon: String? = null,
    val imageUrl: String? = null,
    val enabled: Boolean? = true,
    val sortOrder: Int? = 0,
    val action: ActionDefinition? = null
)
