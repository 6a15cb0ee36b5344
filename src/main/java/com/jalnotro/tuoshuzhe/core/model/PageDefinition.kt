/*
 * Serializable page model whose sections can be looked up by id; every field defaults to null.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PageDefinition(
    val pageCode: String? = null,
    val title: String? = null,
    val sections: List<SectionDefinition>? = null
) {
    /**
     * Skips sections whose enabled is false (null counts as enabled). If ids repeat, the lowest
     * sortOrder wins (null counts as 0), and ties keep list order.
     */
    fun section(id: String): SectionDefinition? =
        sections.orEmpty()
            .filter { it.enabled != false }
            .sortedBy { it.sortOrder ?: 0 }
            .firstOrNull { it.id == id }
}
