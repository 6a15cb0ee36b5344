/*
 * JSON request body that GuildBenefitApi.enroll sends to submit an enrollment application.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class GuildEnrollmentRequest(
    val contactName: String,
    val contactPhone: String,
    val guildName: String = "",
)
