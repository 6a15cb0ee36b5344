/*
 * Measures how far a row's centre sits from the viewport centre, in units of the row's own size.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs

internal class NumericVisualDistance(
    private val listState: LazyListState,
    private val index: Int,
) : () -> Float {
    override fun invoke(): Float {
        val layoutInfo = listState.layoutInfo
        val centerPx = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f
        val info = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
        // Rows that are not laid out report 3, so they count as far from centre.
        return if (info == null) 3f else {
            val itemCenter = info.offset + info.size / 2f
            // E.g. a viewport from 0 to 600 has centre 300; a row at offset 350 of size 100 has
            // centre 400, giving 1.0.
            abs(itemCenter - centerPx) / info.size.toFloat()
        }
    }
}
