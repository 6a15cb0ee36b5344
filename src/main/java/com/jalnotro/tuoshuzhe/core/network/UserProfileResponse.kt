/*
 * Holds the user profile payload that kotlinx.serialization decodes from JSON, with nested
 * sections described by their own response types.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every property has a default, so keys missing from the JSON decode to empty strings, empty
 * lists, null or an empty object instead of failing. The profileDetails field stays a raw
 * JsonObject, so callers must read its keys themselves.
 */
@Serializable
data class UserProfileResponse(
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
)
