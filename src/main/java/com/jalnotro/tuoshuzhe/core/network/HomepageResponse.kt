package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property has a default: missing strings read as empty, missing sections as null, and the
 * sections and basicProfile stay raw JSON.
 */
@Serializable
data class HomepageResponse(
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val backgroundImage: String = "",
    val verificationStatus: String = "unverified",
    val profileSubmitted: Boolean = false,
    val completion: HomepageCompletionResponse = HomepageCompletionResponse(),
    val basicProfile: JsonElement? = null,
    val loveDeclaration: String = "",
    val aboutMe: JsonElement? = null,
    val profileDetails: JsonElement? = null,
    val matePreference: JsonElement? = null,
    val photos: JsonElement? = null,
    val voiceIntro: JsonElement? = null,
)
