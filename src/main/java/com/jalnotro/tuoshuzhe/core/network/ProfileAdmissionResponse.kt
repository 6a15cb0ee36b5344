package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Absent fields decode as zero, false or empty, so nothing is allowed unless granted.
 */
@Serializable
data class ProfileAdmissionResponse(
    val completenessPercent: Int = 0,
    val minimumCompleteness: Int = 0,
    val phoneVerified: Boolean = false,
    val realNameVerified: Boolean = false,
    val ageEligible: Boolean = false,
    val canBrowseRecommendations: Boolean = false,
    val canSendMessages: Boolean = false,
    val married: Boolean = false,
    val nextRoute: String = "",
    val blockReason: String = "",
    val missingItems: List<MissingProfileItemResponse> = emptyList(),
)
