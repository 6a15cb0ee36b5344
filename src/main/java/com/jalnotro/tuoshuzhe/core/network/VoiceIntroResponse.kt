/*
 * Serializable voice intro data: a URL and a duration in seconds, which default to an empty string
 * and zero when absent.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class VoiceIntroResponse(
    val url: String = "",
    val durationSeconds: Int = 0,
)
