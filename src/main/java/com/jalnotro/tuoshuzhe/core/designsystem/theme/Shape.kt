/*
 * Material shape scale used by SxpTheme: the small, medium and large components get corner radii
 * of 10, 18 and 26 dp.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val SxpShapes = Shapes(
    small = RoundedCornerShape(10.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(26.dp),
)
