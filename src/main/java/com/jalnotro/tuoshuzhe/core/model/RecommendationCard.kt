/*
 * Immutable record of one recommended candidate, with optional profile, age and match rate, plus
 * like state and reason texts.
 */
package com.jalnotro.tuoshuzhe.core.model

data class RecommendationCard(
    val type: String,
    val profile: PublicProfile?,
    val childProfileId: String,
    val gender: String,
    val age: Int?,
    val residenceCity: String,
    val occupation: String,
    val followerCount: Int,
    val likedByMe: Boolean,
    val aiReasons: List<String>,
    val matchRate: Int?
)
