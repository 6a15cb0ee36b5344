/*
 * Keeps fixed Compose content for the chat screen in one object, so each lambda is built once and
 * the same reference goes to list items and slots on every recomposition. Item lambdas take a
 * LazyItemScope receiver, while the bubble text and back icon take none, so they fit plain slots.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

/**
 * Shared [Composable] lambdas for [AiChatScreen], held outside the screen body.
 */
internal object AiChatScreenSingletons {

    val brandHeroItem: @Composable LazyItemScope.() -> Unit = {
        BrandHero()
    }

    val introCardItem: @Composable LazyItemScope.() -> Unit = {
        IntroCard()
    }

    /**
     * Full width lets TextAlign.Center centre this grey end-of-history footer across the whole
     * row.
     */
    val historyEndItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "已加载全部历史",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            fontSize = 12.sp,
            color = Color(0xFF999999),
            textAlign = TextAlign.Center,
        )
    }

    val chatBubbleText: @Composable () -> Unit = {
        Text("告诉我更多，我会更懂您。", fontSize = 13.sp, color = Color(0xFF6B625C))
    }

    /**
     * The content description gives accessibility services a spoken back label.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
    }

    /**
     * The 48dp padding on all sides gives the empty state a large block rather than a thin row.
     */
    val emptyReportText: @Composable LazyItemScope.() -> Unit = {
        Text("今天还没有生成推荐报告", Modifier.fillMaxWidth().padding(48.dp), color = SxpTextSecondary, textAlign = TextAlign.Center)
    }

    /**
     * With no modifier, the spinner's size and placement come from the item's defaults.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        CircularProgressIndicator(color = Rose)
    }
}
