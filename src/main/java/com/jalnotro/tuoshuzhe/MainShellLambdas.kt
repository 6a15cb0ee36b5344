/*
 * Provides composable lambdas for a main shell's lists: empty-state cards for the recommendation,
 * dating and chat sections, plus a static input-and-send row. Each empty state is split in two. A
 * ColumnScope lambda holds the texts, and a LazyItemScope lambda hands that content to
 * SurfaceCard, so a lazy list can add the item directly. None of these lambdas reads state or
 * reacts to input. The send row only draws text styled as a field and a button.
 */
package com.jalnotro.tuoshuzhe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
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
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

/**
 * Only this empty state puts an 8 dp spacer between the title and the hint. The dating and chat
 * versions stack their two texts directly.
 */
internal val recommendEmptyContent: @Composable ColumnScope.() -> Unit = {
    Text("暂无推荐", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    Spacer(modifier = Modifier.height(8.dp))
    Text("推荐卡片、核验状态和匹配理由将从实时推荐接口读取。", color = SxpTextSecondary, fontSize = 13.sp, lineHeight = 21.sp)
}

internal val recommendEmptyItem: @Composable LazyItemScope.() -> Unit = {
    SurfaceCard(content = recommendEmptyContent)
}

internal val datingEmptyContent: @Composable ColumnScope.() -> Unit = {
    Text("约会内容暂未配置", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Text("请稍后刷新", color = SxpTextSecondary, fontSize = 13.sp)
}

internal val datingEmptyItem: @Composable LazyItemScope.() -> Unit = {
    SurfaceCard(content = datingEmptyContent)
}

internal val chatEmptyContent: @Composable ColumnScope.() -> Unit = {
    Text("暂无会话", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Text("会话列表和未读状态将从实时消息接口读取。", color = SxpTextSecondary, fontSize = 13.sp)
}

internal val chatEmptyItem: @Composable LazyItemScope.() -> Unit = {
    SurfaceCard(content = chatEmptyContent)
}

/**
 * Top alignment anchors both pills to the row's top edge when the hint wraps and grows taller than
 * the send pill.
 */
internal val sendRowItem: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the hint all the width left after the send pill and the 10 dp gap. Clip
        // comes before background so the fill gets 24 dp rounded corners.
        Text(
            "说说你心中的TA",
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFFEDE6DE))
                .padding(horizontal = 16.dp, vertical = 13.dp),
            color = SxpTextSecondary,
            fontSize = 13.sp,
        )
        // This pill has no weight, so its width is its text plus 28 dp of padding on each side.
        // The hint's weighted width shrinks to fit around it.
        Text(
            "发送",
            modifier = Modifier.clip(RoundedCornerShape(24.dp))
                .background(SxpDeepRose)
                .padding(horizontal = 28.dp, vertical = 13.dp),
            color = Color.White,
            fontSize = 13.sp,
        )
    }
}
