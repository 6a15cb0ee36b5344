/*
 * Holds fixed pieces of Compose UI for the recommendation screen as lambdas stored in one object,
 * so each lambda is built once and the same instance goes to every caller instead of a new one per
 * recomposition. The lambdas with a LazyItemScope receiver fit as item content in a lazy list: a
 * card about partner preferences, an official union banner, and loading and failure rows. The
 * plain and RowScope lambdas fill icon or text slots. None take parameters, so what each describes
 * never varies.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText

internal object RecommendationScreenSingletons {
    /**
     * The clip comes before background and border so both follow the same 7dp corners. Padding
     * comes last, so it insets the content rather than the border.
     */
    val profileHintItem: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFFFFFAF8))
                .border(0.5.dp, Color(0xFFEBCFD4), RoundedCornerShape(7.dp))
                .padding(horizontal = 13.dp, vertical = 12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The null content description leaves this icon out of accessibility text. Top
            // alignment keeps it level with the heading when the second line wraps.
            AsyncImage("file:///android_asset/reference-icons/rose/sparkles.svg", null, Modifier.size(17.dp))
            Column(modifier = Modifier.padding(start = 9.dp)) {
                Text("填写您对未来伴侣的期待", color = Color(0xFF5B343B), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // Tells the user that unfilled items fall back to recommending high-quality,
                // much-followed guests.
                Text("未填写的项目将按优质与高关注嘉宾进行推荐。", color = Color(0xFF8D7A76), fontSize = 10.sp, lineHeight = 15.sp, modifier = Modifier.padding(top = 3.dp))
            }
        }
    }
    val filterIcon: @Composable () -> Unit = { AssetSvg("recommend-icons/icon-filter.svg", 19.dp) }

    /**
     * Padding sits before height, so the slot is 10 + 80 = 90dp tall. Clip, background and border
     * start after the padding, so they cover only the 80dp card below the gap.
     */
    val guildEliteBanner: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 10.dp)
                .height(80.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xE6FBF8F2))
                .border(0.5.dp, Color(0x33A4555A), RoundedCornerShape(14.dp))
        ) {
            // Accent bar along the left edge
            Box(Modifier.align(Alignment.CenterStart).fillMaxHeight().width(3.dp).background(SxpDeepRose))
            // The row fills the 80dp card. The 11dp start padding keeps content clear of the 3dp
            // accent bar.
            Row(
                modifier = Modifier.fillMaxSize().padding(start = 11.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is a 47dp white tile with a 34dp logo centred in it, which leaves a margin
                // of 6.5dp on each side.
                Box(
                    modifier = Modifier.size(47.dp)
                        .clip(RoundedCornerShape(11.dp))
                        .background(Color.White)
                        .border(0.5.dp, Color(0x21A4555A), RoundedCornerShape(11.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    AssetSvg("guild-elite/icon-guild-logo.svg", 34.dp)
                }
                Column(modifier = Modifier.padding(start = 11.dp)) {
                    Text("政企菁英 · 官方工会专区", color = SxpDeepRose, fontSize = 10.5.sp, fontWeight = FontWeight.SemiBold)
                    Text("真实核验，放心认识", color = SxpText, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(top = 2.dp))
                    // One line with ellipsis stops a long description from wrapping past the
                    // card's fixed 80dp height.
                    Text(
                        "工会专属社交入口、线下联谊报名与跨单位相识服务。",
                        color = Color(0xFF68615C),
                        fontSize = 10.5.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(top = 3.dp)
                    )
                }
            }
        }
    }

    /**
     * This is the only row that passes loading = true. The failure row leaves that argument at its
     * default.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = { CenterMessage("加载中...", loading = true) }

    /**
     * The message asks the user to check the network after the union directory fails to load.
     */
    val loadFailedItem: @Composable LazyItemScope.() -> Unit = { CenterMessage("工会目录加载失败，请检查网络后重试") }

    val chatIcon: @Composable () -> Unit = { AssetSvg("recommend-icons/uview-chat.svg", 23.dp) }
    val shareText: @Composable () -> Unit = { Text("分享") }
    /**
     * The RowScope receiver lets this text go straight into a slot whose content runs inside a
     * Row.
     */
    val doneText: @Composable RowScope.() -> Unit = { Text("完成") }
}
