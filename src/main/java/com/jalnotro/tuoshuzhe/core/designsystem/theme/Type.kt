/*
 * Builds the app's Material 3 type scale by starting from the library's default Typography and
 * replacing each of its fifteen text styles. Every style is switched to the platform serif family,
 * with sizes taken from SxpFontSize and fixed line heights in sp. Each role is made with copy on
 * the matching default style, so any attribute not named here keeps the Material default.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Kept private so the defaults are read only here. Each override below copies the matching style
 * from this instance, so letter spacing and other unset attributes come from Material rather than
 * being reset.
 */
private val MaterialTypography = Typography()

/**
 * Several roles end up with identical settings and must be edited one by one to stay matched. For
 * example, displayLarge, displayMedium and headlineLarge all use Display, Bold and 30.sp, while
 * titleSmall and labelLarge both use Body, SemiBold and 19.sp. The three body styles set no
 * fontWeight, so they keep Material's default weight.
 */
val SxpTypography = MaterialTypography.copy(
    displayLarge = MaterialTypography.displayLarge.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Display,
        fontWeight = FontWeight.Bold,
        lineHeight = 30.sp,
    ),
    displayMedium = MaterialTypography.displayMedium.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Display,
        fontWeight = FontWeight.Bold,
        lineHeight = 30.sp,
    ),
    displaySmall = MaterialTypography.displaySmall.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Title,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    ),
    headlineLarge = MaterialTypography.headlineLarge.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Display,
        fontWeight = FontWeight.Bold,
        lineHeight = 30.sp,
    ),
    headlineMedium = MaterialTypography.headlineMedium.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Title,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    ),
    headlineSmall = MaterialTypography.headlineSmall.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Subtitle,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp,
    ),
    titleLarge = MaterialTypography.titleLarge.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Title,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    ),
    titleMedium = MaterialTypography.titleMedium.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Subtitle,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp,
    ),
    titleSmall = MaterialTypography.titleSmall.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Body,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 19.sp,
    ),
    bodyLarge = MaterialTypography.bodyLarge.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Body,
        lineHeight = 24.sp,
    ),
    bodyMedium = MaterialTypography.bodyMedium.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Secondary,
        lineHeight = 20.sp,
    ),
    bodySmall = MaterialTypography.bodySmall.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Meta,
        lineHeight = 18.sp,
    ),
    labelLarge = MaterialTypography.labelLarge.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Body,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 19.sp,
    ),
    labelMedium = MaterialTypography.labelMedium.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Secondary,
        fontWeight = FontWeight.Medium,
        lineHeight = 18.sp,
    ),
    labelSmall = MaterialTypography.labelSmall.copy(
        fontFamily = FontFamily.Serif,
        fontSize = SxpFontSize.Caption,
        fontWeight = FontWeight.Medium,
        lineHeight = 15.sp,
    ),
)
