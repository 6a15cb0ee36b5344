/*
 * Renders one section card of a lazy list as a composable lambda that takes the item scope and an
 * index, so it can be passed wherever item content is expected. The index picks a
 * SectionDefinition from items. The card shows its title, an optional subtitle and a status line.
 */
package com.jalnotro.tuoshuzhe

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.SectionDefinition

internal class DatingSectionItem(
    private val items: List<SectionDefinition>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws, so the list's item count must equal
        // items.size.
        val section = items[index]
        SurfaceCard {
            Text(
                text = section.title.orEmpty(),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            if (!section.subtitle.isNullOrBlank()) {
                Text(
                    text = section.subtitle.orEmpty(),
                    color = SxpTextSecondary,
                    fontSize = 12.sp,
                )
            }
            Spacer(Modifier.height(8.dp))
            // A non-blank dataSource shows the notice that live data is awaited; a null or blank
            // one shows the notice that operations configure the content.
            Text(
                text = if (!section.dataSource.isNullOrBlank()) {
                    "等待实时业务数据"
                } else {
                    "内容由运营后台配置"
                },
                color = SxpDeepRose,
                fontSize = 13.sp,
            )
        }
    }
}
