/*
 * Immutable spacing scale from 4 to 32 dp, where any step can be overridden through the
 * constructor.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class SxpSpacing(
    val xSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp,
    val xLarge: Dp = 32.dp,
)
