/*
 * Plain data holder pairing completeness percentage with its minimum, verification and age flags,
 * browse and messaging permissions, next route, block reason and missing items.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfileAdmission(
    val completenessPercent: Int,
    val minimumCompleteness: Int,
    val phoneVerified: Boolean,
    val realNameVerified: Boolean,
    val ageEligible: Boolean,
    val canBrowseRecommendations: Boolean,
    val canSendMessages: Boolean,
    val married: Boolean,
    val nextRoute: String,
    val blockReason: String,
    val missingItems: List<MissingProfileItem>,
)
