/*
 * Defines fixed-content composable lambdas as top-level internal values for a dating screen: a
 * consult tip, two button labels, a header and a footer for a lazy list, and a back-arrow icon.
 * None of them reads state or takes parameters. Because each is a stored value, every use shares
 * the same lambda instance. The receiver type of each one (none, RowScope or LazyItemScope)
 * decides which slot it can be passed to.
 */
package com.jalnotro.tuoshuzhe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

internal val consultTipText: @Composable () -> Unit = {
    Text("提交后由服务顾问与您确认档期和具体费用，不会直接扣费。")
}

/**
 * The RowScope receiver matches the content slot of Material 3 buttons, so this value and the one
 * below can be passed straight in as a button's content.
 */
internal val confirmConsultText: @Composable RowScope.() -> Unit = {
    Text("确认咨询")
}

internal val lookAgainText: @Composable RowScope.() -> Unit = {
    Text("再看看")
}

/**
 * Clip is applied before background, so the gradient is painted inside the 20 dp rounded shape;
 * swapping them would paint square corners.
 */
internal val headerItem: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Brush.linearGradient(listOf(Color(0xFF581519), SxpDeepRose)))
            .padding(horizontal = 20.dp, vertical = 24.dp),
    ) {
        // The three texts step down in emphasis: an 11 sp label at 84% white, a 23 sp bold title,
        // then 13 sp body text at 90% white.
        Text("恋爱之旅 / 联谊活动", color = Color.White.copy(alpha = 0.84f), fontSize = 11.sp)
        Spacer(modifier = Modifier.height(10.dp))
        Text("把心动安排进日程", color = Color.White, fontSize = 23.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            "精选约会好物、旅行活动和甜蜜服务，让见面更轻松。",
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 13.sp,
            lineHeight = 21.sp,
        )
    }
}

/**
 * fillMaxWidth with TextAlign.Center centres each wrapped line of the disclaimer across the full
 * list width, inset by 12 dp on each side.
 */
internal val footerItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "以上服务由合作商家提供，数心旁仅提供信息展示。金融产品由持牌机构提供，具体以合同为准。",
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        color = SxpTextSecondary,
        fontSize = 12.sp,
        lineHeight = 18.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * contentDescription gives screen readers a label, and the AutoMirrored icon flips automatically
 * in right-to-left layouts.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
}
