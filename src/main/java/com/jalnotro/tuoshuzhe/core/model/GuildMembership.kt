/*
 * Serializable guild membership record. When decoding, a missing field takes its default:
 * non-member, status NONE, and null for the rest.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GuildMembership(
    val member: Boolean = false,
    val status: String = "NONE",
    val guildId: String? = null,
    val guildName: String? = null,
    val verificationMethod: String? = null,
    val effectiveAt: String? = null,
    val expiresAt: String? = null,
)
