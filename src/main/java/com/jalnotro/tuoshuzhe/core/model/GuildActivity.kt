/*
 * Models a guild activity decoded with kotlinx.serialization; every field has a default, so absent
 * keys decode to blanks, empty lists, null or zero. The resolved getters recompute the effective
 * id, name and open-to lists on each read.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GuildActivity(
    val id: String = "",
    val name: String = "",
    val activityId: String = "",
    val activityName: String = "",
    val coverUrl: String? = null,
    val activityTime: String = "",
    val location: String = "",
    val guildName: String = "",
    val maxCount: Int? = null,
    val content: String = "",
    val registrationNotice: String = "",
    val notice: String = "",
    val activityStatus: Int = 1,
    val openTypeCodes: List<String> = emptyList(),
    val openTypeNames: List<String> = emptyList(),
    val openGuildNames: List<String> = emptyList(),
    val openOccupationTagNames: List<String> = emptyList(),
    val permission: ActivityPermission? = null,
    val registeredMaleCount: Int = 0,
    val registeredFemaleCount: Int = 0,
    val registeredCount: Int = 0,
    val isReserved: Boolean = false,
) {
    // Non-blank activity fields and permission lists take precedence over the plain ones.
    val resolvedId: String get() = activityId.ifBlank { id }
    /**
     * ifBlank also treats whitespace as blank, so activityName " " with name "Raid" yields "Raid".
     */
    val resolvedName: String get() = activityName.ifBlank { name }
    /**
     * This falls back only when permission or its list is null, so an empty permission list is
     * returned as is; the same holds for the three getters below.
     */
    val resolvedOpenTypeCodes: List<String> get() = permission?.openTypeCodes ?: openTypeCodes
    val resolvedOpenTypeNames: List<String> get() = permission?.openTypeNames ?: openTypeNames
    val resolvedOpenGuildNames: List<String> get() = permission?.openGuildNames ?: openGuildNames
    val resolvedOpenOccupationTagNames: List<String> get() = permission?.openOccupationTagNames ?: openOccupationTagNames
}
