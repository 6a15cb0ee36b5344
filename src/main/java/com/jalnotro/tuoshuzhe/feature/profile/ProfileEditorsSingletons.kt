/*
 * Holds fixed composable lambdas for the profile editors: section headers, an empty-search row, a
 * partner-preference banner and short button or range labels. As `val`s in an `object`, each
 * lambda is created once and the same instance is passed on every recomposition. Their receiver
 * types set where they fit: `LazyItemScope` ones go into lazy-list items, `RowScope` ones into
 * row-based content slots, and the plain ones into any parameterless composable slot.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shared composable lambdas used by the profile editors. */
@Suppress("unused", "FunctionName")
object ProfileEditorsSingletons {
    /**
     * Header for the education and work section, whose hint says details such as the employer
     * paying social insurance can be verified by the platform; each header differs only in title,
     * hint and accent colour.
     */
    val educationWorkHeader: @Composable LazyItemScope.() -> Unit = {
        ProfileFormSectionTitle(
            title = "学历与工作",
            hint = "社保缴纳单位等信息可由平台核验",
            accent = Color(0xFF6C9FD2)
        )
    }
    /**
     * Header for the income and housing section, whose hint says visibility of income and asset
     * details can be set.
     */
    val incomeHousingHeader: @Composable LazyItemScope.() -> Unit = {
        ProfileFormSectionTitle(
            title = "经济与居住",
            hint = "收入与资产信息可设置公开范围",
            accent = Color(0xFFB58A48)
        )
    }
    /**
     * Empty-state row shown when an area search finds nothing; the `fillMaxWidth` and centred text
     * keep the message in the middle of the list.
     */
    val noAreaFoundItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "未找到相关地区",
            modifier = Modifier
                .fillMaxWidth()
                .padding(50.dp),
            color = Color(0xFFAAA6A2),
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }
    /**
     * Banner at the top of the partner-preference list, with a pale fill and a thin border that
     * share one 7.dp rounded shape so they line up.
     */
    val matePreferenceBannerItem: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFFFFAF8), RoundedCornerShape(7.dp))
                .border(width = 0.5.dp, color = Color(0xFFEBCFD4), RoundedCornerShape(7.dp))
                .padding(13.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            PreferenceAssetIcon(
                primary = "rose",
                fallback = "sparkles",
                size = 18.dp
            )
            // The 9.dp gap keeps the 18.dp icon apart from the text column.
            Spacer(modifier = Modifier.width(9.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = "填写您对未来伴侣的期待",
                    color = Color(0xFF5B343B),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 24.sp
                )
                // The subtitle says unfilled preferences lead to recommendations of high-quality,
                // much-followed guests.
                Text(
                    text = "未填写的项目将按优质与高关注嘉宾进行推荐。",
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color(0xFF8D7A76),
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
    /**
     * The `RowScope` receiver matches the content-slot type of Material3 buttons.
     */
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "取消")
    }
    val confirmLabel: @Composable RowScope.() -> Unit = {
        Text(text = "确认")
    }
    val highestLabel: @Composable () -> Unit = {
        Text(text = "最高")
    }
    val lowestLabel: @Composable () -> Unit = {
        Text(text = "最低")
    }
}
