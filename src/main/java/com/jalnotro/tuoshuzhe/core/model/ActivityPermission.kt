/*
 * Serializable model holding four string lists: open type codes and names, guild names and
 * occupation tag names.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * Every list defaults to empty, so missing fields decode without error.
 */
@Serializable
data class ActivityPermission(
    val openTypeCodes: List<String> = emptyList(),
    val openTypeNames: List<String> = emptyList(),
    val openGuildNames: List<String> = emptyList(),
    val openOccupationTagNames: List<String> = emptyList()
)
