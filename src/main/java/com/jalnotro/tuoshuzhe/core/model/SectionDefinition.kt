package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * One block of a server-driven page. Every field has a default, so decoding accepts missing keys;
 * dataSource names the live data that fills the section, when it has one.
 */
@Serializable
data class SectionDefinition(
    val id: String? = null,
    val type: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val enabled: Boolean? = true,
    val sortOrder: Int? = 0,
    val action: ActionDefinition? = null,
    val items: List<ItemDefinition>? = null,
    val dataSource: String? = null
)
