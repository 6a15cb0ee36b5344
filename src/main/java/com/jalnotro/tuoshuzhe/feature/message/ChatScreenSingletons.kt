/*
 * Holds fixed chat-screen UI pieces as composable lambdas stored in properties of one object, so
 * each piece is built once when the object first loads and every read returns that same instance.
 * Screens pass them straight into Compose slots: the LazyItemScope ones as list items, the
 * RowScope ones as button content, and the plain ones as icons, titles, field labels and
 * placeholders. None of them reads or keeps state, so any number of screens can use them in any
 * order. Text, sizes and colors are fixed inside each lambda, so one edit here changes every
 * screen that uses that property.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.AddPhotoAlternate
import androidx.compose.material.icons.outlined.InsertEmoticon
import androidx.compose.material.icons.outlined.MicNone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

/**
 * Shared, state-free composable lambdas used by the chat screens.
 */
internal object ChatScreenSingletons {

    /**
     * Navigation icon at a fixed 20.dp with an explicit tint. The other two back icons share the
     * same vector and label but vary in size and tint, so each screen keeps its own look.
     */
    internal val smallBackIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "\u8fd4\u56de",
            Modifier.size(20.dp),
            tint = SxpText
        )
    }

    /**
     * End-of-list footer whose padding is uneven, 10dp above and 20dp below, leaving more room
     * under the last row than over it. Its grey is a literal color rather than a theme value.
     */
    internal val noMoreItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u6ca1\u6709\u66f4\u591a\u4e86",
            Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 20.dp),
            color = Color(0xFFB0B4BC),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Back icon with no size or tint, so Icon falls back to its default size and to the
     * surrounding content color; only the vector and description are fixed here.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "\u8fd4\u56de")
    }

    /**
     * Modifier order matters here: clip comes before background so the fill gets the rounded
     * corners, and the border reuses the same 14dp shape so its outline follows them. Padding
     * comes last, so the text sits 14dp inside the 1dp border.
     */
    internal val safeRelayCardItem: @Composable LazyItemScope.() -> Unit = {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(SxpSurface)
                .border(1.dp, SxpOutline, RoundedCornerShape(14.dp))
                .padding(14.dp)
        ) {
            // Bold title. The Column adds no spacing of its own, so the body text below sets the
            // gap itself.
            Text(
                "\u5e73\u53f0\u5b89\u5168\u8f6c\u8fbe\u901a\u9053",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Body text with a 6dp top gap under the title and a fixed 20sp line height, so
            // wrapped lines keep that spacing whatever the theme sets.
            Text(
                "\u8fd9\u4efd\u8d44\u6599\u7531\u7236\u6bcd\u4ee3\u53d1\uff0c\u53cc\u65b9\u6682\u65f6\u4e0d\u80fd\u5efa\u7acb\u76f4\u63a5\u804a\u5929\u3002\u6211\u4f1a\u4ee3\u4e3a\u5b89\u5168\u8f6c\u8fbe\u60a8\u7684\u8d44\u6599\u5361\u4e0e\u610f\u5411\u3002",
                Modifier.padding(top = 6.dp),
                color = SxpTextSecondary,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
        }
    }

    /**
     * Notice bubble that takes 82% of the item's width, not all of it. On a 360dp-wide list that
     * is 360 × 0.82 = 295.2dp. It has a rounded surface fill but, unlike the card above, no
     * border.
     */
    internal val relayNoticeItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u4f60\u6b63\u5728\u67e5\u770b\u7236\u6bcd\u4ee3\u53d1\u7684\u5b50\u5973\u8d44\u6599\u3002\u6211\u4f1a\u66ff\u4f60\u5b8c\u6210\u8d44\u6599\u5361\u4e0e\u610f\u5411\u7684\u4f20\u8fbe\u3002",
            Modifier
                .fillMaxWidth(0.82f)
                .clip(RoundedCornerShape(14.dp))
                .background(SxpSurface)
                .padding(13.dp),
            fontSize = 14.sp,
            lineHeight = 21.sp
        )
    }

    /**
     * Built on the Center helper with true as its second argument. The empty-state row below
     * passes only the text, so it gets that parameter's default, and any change to Center affects
     * both rows.
     */
    internal val profileCardsLoadingItem: @Composable LazyItemScope.() -> Unit = {
        Center("\u6b63\u5728\u52a0\u8f7d\u8d44\u6599\u5361\u2026", true)
    }

    internal val noSentProfileCardsItem: @Composable LazyItemScope.() -> Unit = {
        Center("\u6682\u65f6\u6ca1\u6709\u5df2\u53d1\u9001\u7684\u8d44\u6599\u5361")
    }

    /**
     * Sits between the other two back icons: it has a fixed tint but keeps the default size,
     * unlike smallBackIcon's 20dp.
     */
    internal val tintedBackIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "\u8fd4\u56de", tint = SxpText)
    }

    /**
     * History footer that differs from noMoreItem: it has equal 11dp padding above and below and a
     * different literal grey. Swapping one for the other changes the spacing.
     */
    internal val historyEndItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u5df2\u52a0\u8f7d\u5168\u90e8\u5386\u53f2",
            Modifier.fillMaxWidth().padding(vertical = 11.dp),
            color = Color(0xFF909399),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Voice, image and emoji icons each repeat the 27dp size and the same literal tint. Nothing
     * shares those values, so restyling them means editing all three properties.
     */
    internal val voiceIcon: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.MicNone,
            "\u8bed\u97f3",
            Modifier.size(27.dp),
            tint = Color(0xFF514A45)
        )
    }

    internal val imageIcon: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.AddPhotoAlternate,
            "\u56fe\u7247",
            Modifier.size(27.dp),
            tint = Color(0xFF514A45)
        )
    }

    internal val emojiIcon: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.InsertEmoticon,
            "\u8868\u60c5",
            Modifier.size(27.dp),
            tint = Color(0xFF514A45)
        )
    }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons such as Button and
     * TextButton, so these labels can be passed there directly.
     */
    internal val saveContactLabel: @Composable RowScope.() -> Unit = {
        Text("\u786e\u5b9a")
    }

    /**
     * Same text as reportCancelLabel, but a separate instance, so each dialog's cancel wording can
     * change on its own.
     */
    internal val contactCancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u53d6\u6d88")
    }

    /**
     * acceptExchangeTitle holds the same text without the bold weight, so the two dialogs' titles
     * look different.
     */
    internal val contactExchangeTitle: @Composable () -> Unit = {
        Text("\u4ea4\u6362\u8054\u7cfb\u65b9\u5f0f", fontWeight = FontWeight.Bold)
    }

    internal val phoneLabel: @Composable () -> Unit = {
        Text("\u624b\u673a\u53f7")
    }

    /**
     * Identical text to wechatPlaceholder. They stay separate properties so either field's hint
     * can change alone.
     */
    internal val phonePlaceholder: @Composable () -> Unit = {
        Text("\u8bf7\u8f93\u5165")
    }

    internal val wechatLabel: @Composable () -> Unit = {
        Text("\u5fae\u4fe1\u53f7")
    }

    internal val wechatPlaceholder: @Composable () -> Unit = {
        Text("\u8bf7\u8f93\u5165")
    }

    internal val exchangeLabel: @Composable RowScope.() -> Unit = {
        Text("\u4ea4\u6362")
    }

    internal val acceptExchangeLabel: @Composable RowScope.() -> Unit = {
        Text("\u540c\u610f\u4ea4\u6362")
    }

    internal val ignoreExchangeLabel: @Composable RowScope.() -> Unit = {
        Text("\u6682\u4e0d\u4ea4\u6362")
    }

    internal val acceptExchangeTitle: @Composable () -> Unit = {
        Text("\u4ea4\u6362\u8054\u7cfb\u65b9\u5f0f")
    }

    internal val submitReportLabel: @Composable RowScope.() -> Unit = {
        Text("\u63d0\u4ea4")
    }

    internal val reportCancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u53d6\u6d88")
    }

    internal val reportTitle: @Composable () -> Unit = {
        Text("\u6295\u8bc9\u4e3e\u62a5", fontWeight = FontWeight.Bold)
    }

    internal val reportReasonLabel: @Composable () -> Unit = {
        Text("\u8be6\u7ec6\u8bf4\u660e")
    }

    /**
     * The plain () -> Unit type fits a text field's placeholder slot, like the phone and wechat
     * placeholders above.
     */
    internal val reportReasonPlaceholder: @Composable () -> Unit = {
        Text("\u8bf7\u63cf\u8ff0\u9047\u5230\u7684\u95ee\u9898")
    }
}
