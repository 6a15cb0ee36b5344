/*
 * Value record pairing a voice intro's URL with its length in whole seconds.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfileVoiceIntro(
    val url: String,
    val durationSeconds: Int
)
