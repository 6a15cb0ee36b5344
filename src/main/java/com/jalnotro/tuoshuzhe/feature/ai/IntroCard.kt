/*
 * Draws the intro item of the AI chat list. It is a rounded card, filled with the shared Card
 * colour and outlined with SxpOutline, holding a 56dp illustration and a fixed description.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText

/**
 * A card under the brand hero introducing the service, with the couple illustration beside it.
 */
@Composable
internal fun IntroCard() {
    // clip comes before background so the fill follows the rounded corners. border comes before
    // padding so the outline sits on the card's edge while the content sits 13dp inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Card)
            .border(0.5.dp, SxpOutline, RoundedCornerShape(12.dp))
            .padding(13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(R.drawable.ai_ip_couple_celebration), null, Modifier.size(56.dp))
        // The Row measures the image first, so the text gets the remaining width and wraps. The
        // 20sp line height gives the wrapped description even spacing.
        Text(
            "AI数心旁-基于贵州省公共数据授权与AI技术打造的智能情感严肃婚恋服务平台。",
            modifier = Modifier.padding(start = 12.dp),
            color = SxpText,
            fontSize = 13.sp,
            lineHeight = 20.sp,
        )
    }
}
