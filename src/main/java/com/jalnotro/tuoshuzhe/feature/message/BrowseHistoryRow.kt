/*
 * Lays out one read-only browse-history row from a BrowseHistoryItem, using the RowAvatar shared
 * by the other message-list rows.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.BrowseHistoryItem

/**
 * One browse-history entry: avatar, nickname, gender, age and city, and when it was viewed. The
 * row has no click action.
 */
@Composable
internal fun BrowseHistoryRow(item: BrowseHistoryItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowAvatar(item.avatar, item.nickname)
        // weight(1f) gives the text column all the width left after the avatar and the time, so
        // the time stays at the right edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            Text(item.nickname, color = SxpText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // Blank gender or city and a null age are dropped before joining, so no empty
            // separators appear: gender 女, no age and city 贵阳 give 女 · 贵阳.
            Text(
                listOfNotNull(item.gender.ifBlank { null }, item.age?.let { "${it}岁" }, item.city.ifBlank { null })
                    .joinToString(" · "),
                modifier = Modifier.padding(top = 4.dp),
                color = SxpTextSecondary,
                fontSize = 13.sp,
            )
        }
        // trim removes the joining space when the date or the time is blank.
        Text("${item.browseDate} ${item.browseTime}".trim(), color = SxpTextSecondary, fontSize = 11.sp)
    }
}
