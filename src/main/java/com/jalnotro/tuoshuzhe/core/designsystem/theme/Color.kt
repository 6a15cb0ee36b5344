/*
 * Fixed ARGB brand colours. SxpTheme maps them into the Material light and dark colour schemes,
 * and several of them fill more than one role there.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.ui.graphics.Color

val SxpOrange = Color(0xFFA85A28)
val SxpPink = Color(0xFFF3E3E0)
val SxpRose = Color(0xFFA4555A)
val SxpDeepRose = Color(0xFF7B2024)
val SxpCream = Color(0xFFF6F2EB)
val SxpSurface = Color(0xFFFBF8F2)
val SxpText = Color(0xFF2F2924)
val SxpTextSecondary = Color(0xFF615C55)
val SxpTextTertiary = Color(0xFF6B655D)
val SxpOutline = Color(0xFFE8E0D4)
val SxpVerifySurface = Color(0xFFF1DFDB)
/**
 * This has the same value as SxpText, so the dark surfaces reuse the light theme's text colour.
 */
val SxpDarkSurface = Color(0xFF2F2924)
val SxpDarkText = Color(0xFFFFFAF6)
