/*
 * Draws a spinning spoke-style loading indicator on a Canvas and places it in three layouts: a
 * full-screen page with a solid background, a translucent overlay that swallows taps, and an
 * inline row that pairs a smaller spinner with a text label. Every wrapper delegates drawing to
 * SxpLoadingIndicator, which runs its own infinite rotation, so each instance animates on its own
 * with no shared state.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.LocalSxpSpacing

/**
 * Draws twelve spokes at the current rotation angle on every animation frame; the size parameter
 * sets the Canvas size, so the spokes scale with it.
 */
@Composable
fun SxpLoadingIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    color: Color = Color(0xFF9B9B9B),
) {
    val transition = rememberInfiniteTransition(label = "sxp-loading")
    // Makes one full linear turn every 900ms and then restarts at 0, which looks seamless because
    // 0 and 360 degrees point the same way.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Restart),
        label = "sxp-loading-rotation",
    )

    // The content description sits on the Canvas itself, so screen readers can announce the
    // spinner even though it has no text child.
    Canvas(
        modifier = modifier
            .size(size)
            .semantics(mergeDescendants = false) { contentDescription = "加载中" },
    ) {
        val segmentCount = 12
        // At the 48dp default, each spoke runs from 11.52dp to 20.16dp out from this center and is
        // 5.04dp wide; basing this on minDimension keeps the spokes inside a non-square area.
        val center = Offset(this.size.width / 2f, this.size.height / 2f)
        val minDimension = this.size.minDimension
        // Spokes fade in opacity around the circle while the whole set rotates.
        repeat(segmentCount) { index ->
            rotate(rotation + index * (360f / segmentCount), center) {
                // Spoke 0 sits at the rotation angle with alpha 0.16, and each following spoke, 30
                // degrees further on, adds 0.07 alpha, reaching 0.93 at index 11.
                drawLine(
                    color = color.copy(alpha = 0.16f + index * 0.07f),
                    start = Offset(center.x, center.y - minDimension * 0.24f),
                    end = Offset(center.x, center.y - minDimension * 0.42f),
                    strokeWidth = minDimension * 0.105f,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}

/**
 * Fills all available space with the given color and centers a default-size spinner in it.
 */
@Composable
fun SxpPageLoading(
    backgroundColor: Color,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        SxpLoadingIndicator()
    }
}

@Composable
fun SxpLoadingOverlay(
    modifier: Modifier = Modifier,
    scrimColor: Color = Color.White.copy(alpha = 0.48f),
) {
    // Remembered, so the same source survives recomposition; with indication set to null, no
    // ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    // The empty clickable consumes taps on the scrim, so content beneath the overlay cannot be
    // pressed while it is shown.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(scrimColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {},
            ),
        contentAlignment = Alignment.Center,
    ) {
        SxpLoadingIndicator()
    }
}

@Composable
fun SxpLoading(
    label: String = "加载中",
    modifier: Modifier = Modifier,
) {
    // The gap between the spinner and the label comes from the theme spacing that the composition
    // local provides.
    val spacing = LocalSxpSpacing.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses a 28dp spinner in place of the 48dp default, vertically centered against the label.
        SxpLoadingIndicator(size = 28.dp)
        Text(label)
    }
}
