/*
 * Measures how far one wheel entry sits from the viewport center, in units of that entry's own
 * size.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs

internal class ChoiceWheelVisualDistance(
    private val listState: LazyListState,
    private val index: Int
) : () -> Float {
    override fun invoke(): Float {
        val layout = listState.layoutInfo
        val centerOffset = (layout.viewportStartOffset + layout.viewportEndOffset) / 2f
        // Items not currently visible count as far from the center
        val item = layout.visibleItemsInfo.firstOrNull { it.index == index } ?: return 3f
        // For an entry at offset 80 with size 40 and a center of 120, the result is |80 + 20 -
        // 120| / 40 = 0.5.
        return abs(item.offset + item.size / 2f - centerOffset) / item.size
    }
}
