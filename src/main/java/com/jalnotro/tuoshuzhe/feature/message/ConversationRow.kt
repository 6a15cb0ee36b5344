/*
 * Draws a conversation-list row and the round avatar that every message-list row in this package
 * starts with. ConversationRow only reads the ChatConversation it is given and reports taps
 * through onClick. Its time is formatted by formatChatDetailTime from the chat time helpers.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpPink
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.ChatConversation

/**
 * One conversation in the list: avatar, nickname, last message, its time and the unread count.
 */
@Composable
internal fun ConversationRow(conversation: ChatConversation, onClick: () -> Unit) {
    // clickable comes before padding, so the whole row, padding included, is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowAvatar(conversation.avatar, conversation.nickname)
        // The weighted middle column takes the space between the avatar and the time column, so a
        // long name or message is cut to one line with an ellipsis instead of pushing the time
        // out.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            Text(
                conversation.nickname,
                color = SxpText,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                conversation.lastMessage,
                modifier = Modifier.padding(top = 4.dp),
                color = SxpTextSecondary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // A lastMessageAt the parser cannot read is shown as given, so a blank one leaves this
            // line empty.
            Text(formatChatDetailTime(conversation.lastMessageAt), color = SxpTextSecondary, fontSize = 11.sp)
            // The badge appears only for a positive count and shows the number unshortened.
            if (conversation.unreadCount > 0) {
                // clip and background come before the inner padding, so the rose pill surrounds
                // the padded digits.
                Text(
                    conversation.unreadCount.toString(),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clip(CircleShape)
                        .background(SxpRose)
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * The round 48dp avatar the message lists' rows start with.
 */
@Composable
internal fun RowAvatar(url: String?, description: String) {
    // The image is cropped to fill the 48dp square, then clipped to a circle. The pink background
    // shows wherever no image is drawn, such as before it loads or when url is null.
    AsyncImage(
        model = url,
        contentDescription = description,
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(SxpPink),
        contentScale = ContentScale.Crop,
    )
}
