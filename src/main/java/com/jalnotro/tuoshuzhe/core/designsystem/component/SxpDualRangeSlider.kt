/*
 * Draws a two-thumb slider over whole-number values and reports each edit through onValueChange.
 * It keeps no range of its own, so the caller must pass the new range back as value. Drag handling
 * maps pointer x to a value with a 6 dp inset, which matches the thumb radius the canvas uses, so
 * a thumb stays under the finger. The nearer thumb is chosen when a drag starts, and every emitted
 * range keeps start at or below end.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
fun SxpDualRangeSlider(
    value: ClosedFloatingPointRange<Float>,
    bounds: ClosedFloatingPointRange<Float>,
    enabled: Boolean = true,
    activeColor: Color = Color(0xFFD68B8F),
    onValueChange: (ClosedFloatingPointRange<Float>) -> Unit,
) {
    // Shared by the drag mapping and the drawing, so both scale the same bounds across the width.
    val span = bounds.endInclusive - bounds.start
    // The gesture reads the latest value and callback, so a value change does not restart it and
    // cancel the drag.
    val currentValue by rememberUpdatedState(value)
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(horizontal = 12.dp)
            .pointerInput(bounds, enabled) {
                // When disabled, the block ends without installing drag detection, so touches do
                // nothing.
                if (!enabled) return@pointerInput
                // Maps a pointer x position to a whole-number value within bounds.
                fun valueAt(x: Float): Float {
                    val padding = 6.dp.toPx()
                    val width = (size.width - padding * 2).coerceAtLeast(1f)
                    val ratio = ((x - padding) / width).coerceIn(0f, 1f)
                    // Truncates toward zero: with bounds 0..10 and a 100 px rail, x = 43 px gives
                    // ratio 0.37, then 3.7, then 3.
                    return (bounds.start + ratio * span).toInt().toFloat()
                }
                // Whether the current drag moves the start thumb (otherwise the end thumb).
                var startSelected = true
                detectDragGestures(
                    onDragStart = { offset ->
                        val x = valueAt(offset.x)
                        startSelected = abs(x - currentValue.start) <= abs(x - currentValue.endInclusive)
                    },
                    onDrag = { change, dragAmount ->
                        val x = valueAt(change.position.x)
                        // Thumbs that meet are told apart by the drag's direction, so either side
                        // of the range can open again.
                        if (currentValue.start == currentValue.endInclusive) startSelected = dragAmount.x < 0
                        if (startSelected) {
                            // The start is capped at the current end, so dragging past the end
                            // thumb yields a single-value range.
                            currentOnValueChange(x.coerceAtMost(currentValue.endInclusive)..currentValue.endInclusive)
                        } else {
                            // The end is held at or above the current start, the mirror of the
                            // start thumb's rule.
                            currentOnValueChange(currentValue.start..x.coerceAtLeast(currentValue.start))
                        }
                        change.consume()
                    },
                )
            },
    ) {
        val thumbWidth = 12.dp.toPx()
        val thumbHeight = 18.dp.toPx()
        val thumbRadius = thumbWidth / 2f
        // The rail is inset by one thumb radius on each side, so both thumbs stay fully inside the
        // canvas at the extremes.
        val rail = (size.width - thumbRadius - thumbRadius).coerceAtLeast(1f)
        val centerY = size.height / 2f
        // With bounds 0..10, a score of 5 and a 200 px rail, this gives thumbRadius + 100 px.
        fun xFor(score: Float) = thumbRadius + ((score - bounds.start) / span).coerceIn(0f, 1f) * rail
        val startX = xFor(value.start)
        val endX = xFor(value.endInclusive)
        drawRoundRect(
            color = Color(0xFFECE8E3),
            topLeft = Offset(thumbRadius, centerY - 1.dp.toPx()),
            size = Size(rail, 2.dp.toPx()),
            cornerRadius = CornerRadius(1.dp.toPx()),
        )
        // The active segment spans the two thumbs and is dimmed when disabled; its width is
        // clamped at zero.
        drawRoundRect(
            color = if (enabled) activeColor else activeColor.copy(alpha = 0.45f),
            topLeft = Offset(startX, centerY - 1.dp.toPx()),
            size = Size((endX - startX).coerceAtLeast(0f), 2.dp.toPx()),
            cornerRadius = CornerRadius(1.dp.toPx()),
        )
        listOf(startX, endX).forEach { x ->
            val left = x - thumbRadius
            val top = centerY - thumbHeight / 2f
            // The shadow, shifted 2 dp down, is drawn first, so the white body covers all of it
            // except a lower edge.
            drawRoundRect(
                color = Color(0x24000000),
                topLeft = Offset(left, top + 2.dp.toPx()),
                size = Size(thumbWidth, thumbHeight),
                cornerRadius = CornerRadius(4.dp.toPx()),
            )
            drawRoundRect(
                color = Color.White,
                topLeft = Offset(left, top),
                size = Size(thumbWidth, thumbHeight),
                cornerRadius = CornerRadius(4.dp.toPx()),
            )
            // A thin outline over the body sets the thumb apart from a light background.
            drawRoundRect(
                color = Color(0x29C4956A),
                topLeft = Offset(left, top),
                size = Size(thumbWidth, thumbHeight),
                cornerRadius = CornerRadius(4.dp.toPx()),
                style = Stroke(width = 0.5.dp.toPx()),
            )
        }
    }
}
