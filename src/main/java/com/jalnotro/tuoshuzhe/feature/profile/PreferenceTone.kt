/*
 * Named tones, each pairing an asset key equal to its lowercased constant name with a Compose
 * color and a background color given as ARGB values.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.ui.graphics.Color

enum class PreferenceTone(
    val asset: String,
    val color: Color,
    val background: Color,
) {
    Rose("rose", Color(0xFFB43B58), Color(0xFFFFF0F2)),
    Gold("gold", Color(0xFFB1813F), Color(0xFFFFF8EC)),
    Teal("teal", Color(0xFF3E8D91), Color(0xFFEFF9F8)),
    Blue("blue", Color(0xFF4E7FAC), Color(0xFFF1F7FC)),
    Green("green", Color(0xFF4D9279), Color(0xFFF0F8F5)),
    Neutral("neutral", Color(0xFF83777B), Color(0xFFF7F3F4)),
}
