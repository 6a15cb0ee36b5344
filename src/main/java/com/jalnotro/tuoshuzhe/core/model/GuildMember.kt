/*
 * Carries one guild member's profile plus optional match results as a serializable value.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field.
 */
@Serializable
data class GuildMember(
    val userId: String = "", val nickname: String = "", val avatar: String? = null,
    val gender: String? = null, val age: Int? = null, val residence: String? = null,
    val unitTypeName: String? = null,
    val matchRate: Int? = null,
    val matchScore: Int? = null,
    val matchReasons: List<String> = emptyList()
)
