/*
 * Renders one selectable area name per lazy-list index. The row whose option equals selected gets
 * a pink background and accent text. Tapping a row passes its option to onSelected through
 * AreaOptionSelectAction. The caller owns the selection, so the highlight changes only when a new
 * selected is passed in.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose

internal class AreaItemContent(
    private val items: List<AreaOption>,
    private val onSelected: (AreaOption) -> Unit,
    private val selected: AreaOption?,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val option = items[index]
        // Keyed on the callback and the option, so the same action object is reused across
        // recompositions until either changes.
        val onSelect = remember(onSelected, option) {
            AreaOptionSelectAction(
                onSelected = onSelected,
                option = option,
            )
        }
        Text(
            text = option.label,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onSelect)
                .background(if (option == selected) Color(0xFFFFEFF2) else Color.Transparent)
                .padding(horizontal = 8.dp, vertical = 12.dp),
            color = if (option == selected) SxpDeepRose else Color(0xFF554842),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
