/*
 * Draws one parent-interest notification as a card in a lazy list, picking the notification by
 * index from items. The card shows the sender's nickname, the message and a trimmed timestamp
 * inside a bordered surface, and a tap anywhere on it passes that notification to onOpen.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.ParentInterestNotification

/**
 * 家长兴趣通知卡片：昵称 / 正文 / 时间，带边框，整张卡片可点击打开。
 */
class ParentNotificationItemContent(
    private val items: List<ParentInterestNotification>,
    private val onOpen: (ParentInterestNotification) -> Unit,
) {
    /**
     * The lazy list supplies the index, which must be below items.size or the lookup throws.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val notification = items[index]
        // Clip comes before background and clickable, so both the fill and the tap ripple follow
        // CardShape. Padding is last, so it insets the text and the whole card stays tappable. The
        // remembered click lambda is rebuilt only when onOpen or the notification changes.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(SxpSurface)
                .border(1.dp, SxpOutline, CardShape)
                .clickable(onClick = remember(onOpen, notification) { { onOpen(notification) } })
                .padding(14.dp),
        ) {
            // 昵称为空时显示占位称呼
            Text(
                text = notification.fromNickname.ifBlank { "\u4e00\u4f4d\u5609\u5bbe" },
                fontWeight = FontWeight.Bold,
            )
            // The message is shown in full and wraps at a 21sp line height; unlike the time below,
            // it is never cut short.
            Text(
                text = notification.message,
                modifier = Modifier.padding(top = 7.dp),
                lineHeight = 21.sp,
            )
            // ISO 时间去掉 'T'，只保留到分钟
            Text(
                text = notification.createdAt.replace('T', ' ').take(16),
                modifier = Modifier.padding(top = 7.dp),
                color = SxpTextSecondary,
                fontSize = 11.sp,
            )
        }
    }
}
