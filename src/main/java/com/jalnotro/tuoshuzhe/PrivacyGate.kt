/*
 * Shows a full-screen dimmed overlay with a terms and privacy card, and reports the user's choice
 * to the caller through onAction as Accept or Exit. Every size is multiplied by one scale factor
 * taken from the available space. A drawn contour texture sits behind a column holding the title,
 * the body, an agree pill and an exit link. The state parameter only sets the accessibility state
 * description, and the caller decides what each action does.
 */
package com.jalnotro.tuoshuzhe

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.model.PrivacyState

@Composable
fun PrivacyGate(
    state: PrivacyState,
    onAction: (PrivacyGateAction) -> Unit,
    modifier: Modifier = Modifier,
    title: String = "用户协议与隐私政策",
    body: String = "欢迎您使用远山报业集团依托星河媒体平台携手云帆科技，以公共数据为底座，通过政务数据核验（婚姻状况、社保、信用、工作单位性质等）与AI智能匹配算法，让每一位用户的信息都经过真实核验，让每一次相遇都建立在信任之上，为用户提供真实、可信、高效的婚恋交友服务平台-“AI数心旁”。",
) {
    // BoxWithConstraints supplies the maxWidth and maxHeight used for scaling; the Declined state
    // gets one state description and every other state gets the other.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.72f))
            .semantics { stateDescription = if (state is PrivacyState.Declined) "已拒绝" else "待确认" },
        contentAlignment = Alignment.Center,
    ) {
        // Scale the card relative to a 425x880 reference screen.
        val scale = minOf(maxWidth.value / 425f, maxHeight.value / 880f).coerceIn(0.76f, 1.08f)
        // For example, a 360x760 dp screen gives min(0.847, 0.864) = 0.847, so the corners become
        // about 16.9 dp; the clamp keeps the factor between 0.76 and 1.08 on very small or very
        // large screens.
        val shape = RoundedCornerShape(20.dp * scale)
        // The 48 dp term keeps a side margin on narrow screens. At 360 dp wide, min(312, 288)
        // picks 288 dp. At 300 dp wide the scale clamps to 0.76, and min(252, 258.4) picks 252 dp.
        val cardWidth = minOf(maxWidth - 48.dp, 340.dp * scale)
        // Shadow comes before clip so the shadow is drawn outside the rounded shape instead of
        // being cut off. Clip comes before the gradient so the gradient fills only the rounded
        // card.
        Box(
            modifier = Modifier
                .width(cardWidth)
                .height(420.dp * scale)
                .shadow(20.dp * scale, shape)
                .clip(shape)
                .background(Brush.linearGradient(listOf(Color(0xFF552C67), Color(0xFF171633), Color(0xFF080C20)))),
            contentAlignment = Alignment.TopStart,
        ) {
            // Drawn first, so it lies beneath the text column; the card's clip trims any strokes
            // that reach past its edges.
            PrivacyContourTexture(Modifier.fillMaxSize())

            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 29.dp * scale),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(26.dp * scale))
                Text(
                    title,
                    color = Color.White,
                    fontSize = (20f * scale).sp,
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = (25f * scale).sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(15.dp * scale))
                Text(
                    body,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFFD9DBE8).copy(alpha = 0.82f),
                    fontSize = (16f * scale).sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = (28f * scale).sp,
                    textAlign = TextAlign.Justify,
                )
                // The weighted spacer takes all leftover height, which pins the agree pill and
                // exit link to the bottom of the fixed-height card.
                Spacer(Modifier.weight(1f))
                val agreeButtonGradient = Brush.horizontalGradient(
                    listOf(Color(0xFF2C1A73), Color(0xFF4B2FB2), Color(0xFF321874), Color(0xFF211049)),
                )
                // The 999 dp corner radius is capped at half the height, which gives a pill.
                // Clipping before background and clickable keeps both the gradient and the press
                // feedback inside the pill.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(49.dp * scale)
                        .clip(RoundedCornerShape(999.dp))
                        .background(agreeButtonGradient)
                        .clickable(onClick = { onAction(PrivacyGateAction.Accept) }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "同意",
                        color = Color.White,
                        fontSize = (17f * scale).sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
                // Passing indication = null requires an explicit interaction source, so one is
                // remembered across recompositions; the exit text shows no press ripple.
                val exitInteraction = remember { MutableInteractionSource() }
                Text(
                    "不同意，退出APP",
                    modifier = Modifier
                        .padding(top = 10.dp * scale, bottom = 17.dp * scale)
                        .clickable(
                            interactionSource = exitInteraction,
                            indication = null,
                            onClick = { onAction(PrivacyGateAction.Exit) },
                        ),
                    color = Color(0xFFB8B7C7).copy(alpha = 0.82f),
                    fontSize = (15f * scale).sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = (22f * scale).sp,
                )
            }
        }
    }
}

@Composable
private fun PrivacyContourTexture(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val stroke = Stroke(width = 0.55.dp.toPx())
        val origin = Offset(size.width * 0.18f, size.height * 0.10f)
        // Draws 18 concentric outlined ovals around a point near the top-left. Their horizontal
        // radii grow from 28 dp to 28 + 13*17 = 249 dp, and each vertical radius is 0.74 of its
        // horizontal one.
        repeat(18) { index ->
            val radiusX = (28.dp + 13.dp * index).toPx()
            val radiusY = radiusX * 0.74f
            drawOval(
                color = Color.White.copy(alpha = 0.065f),
                topLeft = Offset(origin.x - radiusX, origin.y - radiusY),
                size = Size(radiusX * 2f, radiusY * 2f),
                style = stroke,
            )
        }
        // Draws 11 faint lines starting at 61% of the width, spaced 9 dp apart. Each ends 28 dp
        // further right at the bottom edge, so all of them slant the same way.
        repeat(11) { index ->
            val start = Offset(size.width * 0.61f + index * 9.dp.toPx(), 0f)
            drawLine(
                color = Color(0xFFC8B6FF).copy(alpha = 0.055f),
                start = start,
                end = Offset(start.x + 28.dp.toPx(), size.height),
                strokeWidth = 0.5.dp.toPx(),
            )
        }
    }
}
