/*
 * Draws a row for both like lists. The same composable serves both, and the caller decides through
 * showNewBadge whether the NEW marker may appear.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.LikeUserItem

/**
 * One liked / liked-me user: avatar, masked nickname, age and residence, and the like time. A
 * mutual like is marked; the NEW badge shows only where the list asks for it and the item is new.
 */
@Composable
internal fun LikeUserRow(item: LikeUserItem, showNewBadge: Boolean, onClick: () -> Unit) {
    // The whole padded row is the tap target, because clickable comes before padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The masked nickname is also the avatar's content description.
        RowAvatar(item.avatar, item.maskedNickname)
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.maskedNickname, color = SxpText, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // Both conditions must hold. MessageScreen passes true only for the liked-me page,
                // so elsewhere the badge never shows.
                if (showNewBadge && item.isNew) {
                    Text(
                        "NEW",
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(SxpRose)
                            .padding(horizontal = 5.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                    )
                }
            }
            // A null age and a blank residence are left out: age 28 with residence 贵阳 gives 28岁 ·
            // 贵阳, and age 28 alone gives 28岁.
            Text(
                listOfNotNull(item.age?.let { "${it}岁" }, item.residence.ifBlank { null }).joinToString(" · "),
                modifier = Modifier.padding(top = 4.dp),
                color = SxpTextSecondary,
                fontSize = 13.sp,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // Only the exact value MUTUAL marks a mutual like. The comparison is case-sensitive,
            // and any other status shows no mark.
            if (item.likeStatus == "MUTUAL") {
                Text("互相喜欢", color = SxpRose, fontSize = 12.sp)
            }
            // operateTime is shown exactly as received, unlike the conversation rows, which format
            // their time.
            Text(item.operateTime, color = SxpTextSecondary, fontSize = 11.sp)
        }
    }
}
