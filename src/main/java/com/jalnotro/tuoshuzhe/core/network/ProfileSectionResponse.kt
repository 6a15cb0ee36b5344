/*
 * Serializable profile section payload; every field has a default, so an absent key decodes as an
 * empty list or empty string.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileSectionResponse(
    val presetTags: List<ProfileTagResponse> = emptyList(),
    val customTags: List<String> = emptyList(),
    val selfIntro: String = "",
    val mateThoughts: String = ""
)
