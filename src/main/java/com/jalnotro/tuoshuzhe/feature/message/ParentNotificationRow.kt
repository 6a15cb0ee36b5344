/*
 * Draws one parent-interest notification as a tappable row: the sender's avatar on the left, a
 * text column in the middle and a time column on the right. The middle column builds a headline
 * from the two nicknames, a detail line from whichever sender fields are filled, and an optional
 * message preview. The right column formats createdAt and adds an unread dot. The whole row calls
 * onClick, and the row keeps no state of its own.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification

/**
 * One parent-interest notification: who showed interest in which child profile, their basics, the
 * message and its time; an unread one carries a dot. Tapping runs the open action.
 */
@Composable
internal fun ParentNotificationRow(notification: ParentInterestNotification, onClick: () -> Unit) {
    // The click area covers the full width and sits outside the padding, so taps on the padded
    // margin also open the notification.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar comes first and keeps its own size, so the text column starts at the same
        // place on every row.
        RowAvatar(notification.fromAvatar, notification.fromNickname)
        // weight(1f) gives this column all the width the avatar and time column leave over, so
        // long text wraps or ellipsizes here and the time stays at the right edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            // The headline has no maxLines, so a long nickname wraps onto more lines instead of
            // being cut off.
            Text(
                "${notification.fromNickname} 对「${notification.childProfileNickname}」的资料感兴趣",
                color = SxpText,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            // Blank text fields turn into null and a null age is skipped, so only filled values
            // are joined. For example gender "女", age 28, a blank city and education "本科" give "女
            // · 28岁 · 本科". With none filled, the line is empty but still takes its 4.dp top
            // padding.
            Text(
                listOfNotNull(
                    notification.fromGender.ifBlank { null },
                    notification.fromAge?.let { "${it}岁" },
                    notification.fromCity.ifBlank { null },
                    notification.fromEducation.ifBlank { null },
                ).joinToString(" · "),
                modifier = Modifier.padding(top = 4.dp),
                color = SxpTextSecondary,
                fontSize = 13.sp,
            )
            // A blank message leaves out the whole Text, padding included, so no empty gap
            // appears; a long one is cut to two lines with an ellipsis.
            if (notification.message.isNotBlank()) {
                Text(
                    notification.message,
                    modifier = Modifier.padding(top = 4.dp),
                    color = SxpTextSecondary,
                    fontSize = 13.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // End alignment right-aligns the time, and the dot under it lines up with the time's right
        // edge.
        Column(horizontalAlignment = Alignment.End) {
            Text(formatChatDetailTime(notification.createdAt), color = SxpTextSecondary, fontSize = 11.sp)
            // The dot shows only while read is false; once the notification is read, only the time
            // is left in this column.
            if (!notification.read) {
                Box(
                    Modifier
                        .padding(top = 6.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(SxpRose),
                )
            }
        }
    }
}
