/*
 * Draws one daily-report paragraph for each lazy-list index as full-width text inside a rounded,
 * outlined card. The class implements the composable item-content function type, so a lazy list
 * can call it with a scope and an index, and it looks each paragraph up in a fixed list. The scope
 * argument is unused.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText

internal class DailyReportItemContent(
    private val items: List<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if the index is outside items, so the item count given to the lazy list must
        // equal items.size.
        val paragraph = items[index]
        // Clipping comes before the background so the fill stays inside the 12dp corners, and the
        // border reuses the same shape so the outline matches the fill.
        Text(
            paragraph,
            color = SxpText,
            lineHeight = 21.sp,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Card)
                .border(0.5.dp, SxpOutline, RoundedCornerShape(12.dp))
                .padding(13.dp)
        )
    }
}
