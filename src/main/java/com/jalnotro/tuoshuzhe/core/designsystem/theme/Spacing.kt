/*
 * Spacing composition local; its default SxpSpacing applies when no provider is above.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalSxpSpacing = staticCompositionLocalOf { SxpSpacing() }
