package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Carries the same profile fields as UserProfileResponse plus the card's own fields; every
 * property has a default, so a card that omits any key still decodes, with childProfile null when
 * the card is not a child profile.
 */
@Serializable
data class RecommendCardResponse(
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val backgroundImage: String = "",
    val ipLocation: String = "",
    val basicProfile: List<LabelValueResponse> = emptyList(),
    val aboutMe: ProfileSectionResponse? = null,
    val profileDetails: JsonObject = JsonObject(emptyMap()),
    val loveDeclaration: String = "",
    val matePreference: ProfileSectionResponse? = null,
    val photos: List<ProfilePhotoResponse> = emptyList(),
    val voiceIntro: VoiceIntroResponse? = null,
    val certifications: CertificationsResponse? = null,
    val gender: String = "",
    val age: Int? = null,
    val residenceCity: String = "",
    val occupation: String = "",
    val activityLevel: String = "",
    val type: String = "",
    val childProfile: ChildProfileCardResponse? = null,
    val followerCount: Int? = null,
    val likedByMe: Boolean = false,
    val aiReasons: List<String> = emptyList(),
    val matchRate: Int? = null,
)
