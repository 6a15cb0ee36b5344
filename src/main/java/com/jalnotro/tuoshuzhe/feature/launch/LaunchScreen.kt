/*
 * Draws a full-screen launch and sign-in page: the LaunchBackgroundVideo composable fills the
 * screen, a translucent dark layer sits over it, and a logo, title block, phone block and guide
 * text are placed on top. All text comes from a LaunchPresentation, and three tappable areas
 * forward to caller callbacks. A single scale factor, derived from the available size, multiplies
 * every offset, size and font size, so the whole layout grows and shrinks together.
 */
package com.jalnotro.tuoshuzhe.feature.launch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val LaunchWhite = Color.White

/**
 * Only onPrimaryAction is required. The other-phone and WeChat callbacks default to no-ops, so
 * those labels stay clickable but do nothing unless the caller passes handlers.
 */
@Composable
fun LaunchScreen(
    presentation: LaunchPresentation,
    onPrimaryAction: () -> Unit,
    modifier: Modifier = Modifier,
    onOtherPhoneAction: () -> Unit = {},
    onWechatAction: () -> Unit = {},
) {
    // BoxWithConstraints supplies maxWidth and maxHeight, which the scale and width calculations
    // below read.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF111111)),
    ) {
        // Layout is designed for a 432x880 dp reference screen and scaled to fit.
        val scale = minOf(maxWidth.value / 432f, maxHeight.value / 880f).coerceIn(0.72f, 1.08f)
        // The content width keeps at least 24 dp of margin on each side. For example, on a 360x800
        // dp screen, scale = min(0.833, 0.909) = 0.833, so contentWidth = min(312 dp, 283.3 dp) =
        // 283.3 dp.
        val contentWidth = minOf(maxWidth - 48.dp, 340.dp * scale)

        // Box children draw in declaration order, so the video is at the bottom, the dim layer
        // covers it, and everything after sits above both.
        LaunchBackgroundVideo(modifier = Modifier.fillMaxSize())
        Box(modifier = Modifier.fillMaxSize().background(Color(0x33000000)))
        Image(
            painter = painterResource(R.drawable.launch_couple_logo),
            contentDescription = "AI数心旁情侣标志",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = 105.dp * scale)
                .width(188.dp * scale)
                .height(113.dp * scale),
            contentScale = ContentScale.Fit,
        )
        // This block uses its own width rule, with a 16 dp margin on each side and a cap of 390 dp
        // times scale, so it can be wider than contentWidth.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = 234.dp * scale)
                .width(minOf(maxWidth - 32.dp, 390.dp * scale)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = presentation.title,
                color = LaunchWhite,
                fontSize = (22f * scale).sp,
                lineHeight = (27f * scale).sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = presentation.subtitle,
                color = LaunchWhite.copy(alpha = 0.86f),
                fontSize = (13.5f * scale).sp,
                lineHeight = (20f * scale).sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.offset(y = 7.dp * scale),
            )
        }
        // Offsets inside a Column shift only where a child is drawn, not where it is laid out.
        // Each child is still placed directly below the previous child's unshifted bounds, so
        // every y offset adds a visual gap on top of normal stacking.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = 520.dp * scale)
                .width(contentWidth),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = presentation.maskedPhone,
                color = LaunchWhite,
                fontSize = (27f * scale).sp,
                lineHeight = (31f * scale).sp,
                fontWeight = FontWeight.ExtraBold,
            )
            Text(
                text = presentation.provider,
                color = LaunchWhite.copy(alpha = 0.76f),
                fontSize = (12f * scale).sp,
                lineHeight = (16f * scale).sp,
                modifier = Modifier.offset(y = 4.dp * scale),
            )
            // The pill button is given the full contentWidth, so it spans the whole column.
            Box(
                modifier = Modifier
                    .offset(y = 43.dp * scale)
                    .width(contentWidth)
                    .height(52.dp * scale)
                    .clip(CircleShape)
                    .background(Color(0xFFF7F1E8))
                    .clickable(onClick = onPrimaryAction),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = presentation.oneTapLabel,
                    color = Color(0xFF222222),
                    fontSize = (19f * scale).sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Because clickable comes after offset, the tap area moves together with the drawn
            // text.
            Text(
                text = presentation.otherPhoneLabel,
                color = LaunchWhite,
                fontSize = (15f * scale).sp,
                lineHeight = (22f * scale).sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .offset(y = 60.dp * scale)
                    .clickable(onClick = onOtherPhoneAction),
            )
            // This label is offset 19 dp times scale further than the previous one, which leaves a
            // visible gap between the two links.
            Text(
                text = presentation.wechatLabel,
                color = LaunchWhite,
                fontSize = (15f * scale).sp,
                lineHeight = (22f * scale).sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .offset(y = 79.dp * scale)
                    .clickable(onClick = onWechatAction),
            )
        }
        // The negative offset lifts the guide text above the bottom edge by 20 dp times scale.
        Text(
            text = presentation.guide,
            color = LaunchWhite.copy(alpha = 0.72f),
            fontSize = (13f * scale).sp,
            lineHeight = (18f * scale).sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offset(y = (-20).dp * scale),
        )
    }
}
