/*
 * Wraps content in the app theme: it provides spacing first, then MaterialTheme with the chosen
 * colour scheme, typography and shapes, and then disables ripples for everything inside.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

private val LightColors = lightColorScheme(
    primary = SxpRose,
    onPrimary = SxpSurface,
    secondary = SxpOrange,
    tertiary = SxpPink,
    background = SxpCream,
    onBackground = SxpText,
    surface = SxpSurface,
    onSurface = SxpText,
    outline = SxpOutline,
)

/**
 * The dark scheme leaves tertiary and outline unset, so they keep the darkColorScheme defaults.
 */
private val DarkColors = darkColorScheme(
    primary = SxpPink,
    onPrimary = SxpText,
    secondary = SxpOrange,
    background = SxpDarkSurface,
    onBackground = SxpDarkText,
    surface = SxpDarkSurface,
    onSurface = SxpDarkText,
)

/**
 * darkTheme defaults to false, so content gets the light colours unless the caller passes true.
 */
@Composable
fun SxpTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // A new default SxpSpacing is provided on every call, so this function offers no way to pass
    // custom spacing.
    CompositionLocalProvider(LocalSxpSpacing provides SxpSpacing()) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = SxpTypography,
            shapes = SxpShapes,
        ) {
            // 关闭 ripple 指示效果。
            CompositionLocalProvider(LocalRippleConfiguration provides null) {
                content()
            }
        }
    }
}
