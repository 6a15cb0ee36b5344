package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.json.JsonObject

/**
 * 公开主页核心模型。
 */
data class PublicProfile(
    val userId: String,
    val nickName: String,
    val avatar: String,
    val backgroundImage: String,
    val ipLocation: String,
    val basicProfile: List<ProfileLabelValue>,
    val aboutMe: PublicProfileSection,
    val profileDetails: JsonObject,
    val loveDeclaration: String,
    val matePreference: PublicProfileSection,
    val photos: List<ProfilePhoto>,
    val voiceIntro: ProfileVoiceIntro?,
    val certifications: ProfileCertifications,
    val gender: String = "",
    val age: Int? = null,
    val residenceCity: String = "",
    val occupation: String = "",
    val activityLevel: String = "",
)
