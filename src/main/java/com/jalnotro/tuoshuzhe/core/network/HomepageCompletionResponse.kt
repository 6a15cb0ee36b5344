/*
 * Serializable homepage completion status: an integer percent and five section flags, all
 * defaulting to zero or false when missing.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class HomepageCompletionResponse(
    val percent: Int = 0,
    val basicInfoCompleted: Boolean = false,
    val matePreferenceCompleted: Boolean = false,
    val requiredPhotosCompleted: Boolean = false,
    val aboutMeCompleted: Boolean = false,
    val loveDeclarationCompleted: Boolean = false
)
