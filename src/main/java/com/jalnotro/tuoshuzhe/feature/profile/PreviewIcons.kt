package com.jalnotro.tuoshuzhe.feature.profile

import kotlin.Pair

/**
 * Icon of one 关于我 preview entry, as the (primary, fallback) pair that PreferenceAssetIcon takes:
 * interests get the music note, marriage and child plans the handshake heart, personality and
 * values the heart, any other key the rose sparkles.
 */
internal fun aboutPreviewIcon(key: String): Pair<String, String> = when (key) {
    "interests" -> PreferenceTone.Teal.asset to "music"
    "marriagePlan", "childIntent" -> PreferenceTone.Gold.asset to "heart_handshake"
    "personality", "values" -> PreferenceTone.Rose.asset to "heart"
    else -> PreferenceTone.Rose.asset to "sparkles"
}

/**
 * Icon of one 理想生活 preview entry, in the same (primary, fallback) form: every entry shares the
 * green house with a heart.
 */
internal fun idealPreviewIcon(key: String): Pair<String, String> = PreferenceTone.Green.asset to "house_heart"
