/*
 * Shows a row of equal-width filter chips and reports the chosen option key through onSelected,
 * either when a chip is tapped or when a horizontal drag across the row is released. A remembered
 * float state holds the drag position, which the gesture handlers write and read. When the drag
 * ends, that position is mapped to a slot index. A disabled or empty selector attaches no drag
 * handling.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.component

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.jalnotro.tuoshuzhe.core.designsystem.theme.LocalSxpSpacing

@Composable
fun SwipeOptionSelector(
    options: List<SwipeOption>,
    selectedKey: String?,
    onSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // A chip counts as selected by key equality, so duplicate keys would make selection ambiguous;
    // a duplicate throws IllegalArgumentException during composition.
    require(options.distinctBy(SwipeOption::key).size == options.size) {
        "Swipe option keys must be unique"
    }

    // Starts at the touch-down x and is clamped to 0..width while dragging.
    val dragX = remember { mutableFloatStateOf(0f) }
    // Keyed on the inputs the handler captures, so a new options list, callback or enabled flag
    // rebuilds the gesture handler.
    val gestureModifier = remember(options, onSelected, enabled) {
        Modifier.pointerInput(options, enabled) {
            if (!enabled || options.isEmpty()) {
                return@pointerInput
            }

            // Example: width 300 with 3 options gives slotWidth 100; releasing at 250 yields index
            // 2, and releasing at 300 yields 3, which is coerced to 2.
            detectHorizontalDragGestures(
                onDragStart = { offset ->
                    dragX.floatValue = offset.x
                },
                onHorizontalDrag = { change, dragAmount ->
                    change.consume()
                    dragX.floatValue = (dragX.floatValue + dragAmount)
                        .coerceIn(0f, size.width.toFloat())
                },
                onDragEnd = {
                    // Select the option whose equal-width slot contains the final drag position.
                    val slotWidth = size.width.toFloat() / options.size.toFloat()
                    val index = (dragX.floatValue / slotWidth)
                        .toInt()
                        .coerceIn(options.indices)
                    onSelected(options[index].key)
                },
            )
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .then(gestureModifier),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalSxpSpacing.current.small),
        ) {
            options.forEach { option ->
                val selected = option.key == selectedKey
                // Weight 1f makes the chip widths match the equal slots used by the drag mapping,
                // apart from the spacing gaps.
                FilterChip(
                    selected = selected,
                    onClick = { onSelected(option.key) },
                    enabled = enabled,
                    label = {
                        Text(
                            text = option.label,
                        )
                    },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
