/*
 * Serializable guild record; empty-string, empty-list and null defaults let absent keys still
 * decode.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GuildDetail(
    val id: String = "",
    val name: String = "",
    val bannerUrls: List<String> = emptyList(),
    val ongoingActivity: GuildActivity? = null
)
