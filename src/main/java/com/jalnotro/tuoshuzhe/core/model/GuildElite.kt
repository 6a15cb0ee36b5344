package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * Elite guild (精英公会).
 */
@Serializable
data class GuildElite(
    val id: String = "",
    val name: String = "",
    val logoUrl: String? = null,
    val introduction: String? = null,
    val memberCount: Int = 0,
    val tags: List<GuildTag> = emptyList()
)
