/*
 * Shows a timed launch screen that counts down and then calls onFinished, with a tappable skip
 * pill in the top corner. StartupSplashScreen holds two pieces of state: the remaining seconds,
 * shown on the pill, and a finished flag. The timer effect and the skip tap share that flag
 * through finishOnce, so the callback runs at most once whichever path gets there first. Every
 * size is multiplied by one scale factor worked out from the available space, and that factor is
 * passed down to AssuranceCard, AssuranceFeature and FeatureDivider, which build the card with its
 * three icon features.
 */
package com.jalnotro.tuoshuzhe.feature.launch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpCream
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * The screen's own color names all point at shared theme colors, so a theme change carries through
 * here.
 */
private val SplashBackground = SxpCream
private val SplashText = SxpText
private val SplashMuted = SxpTextSecondary
private val SplashRose = SxpRose

@Composable
fun StartupSplashScreen(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    durationSeconds: Int = 3,
) {
    // The counter never starts below 1, so a duration of 0 or less still waits one second. Keying
    // on durationSeconds resets the counter when the duration changes. The finished flag is not
    // keyed, so once it is true a restarted effect leaves its loop at once and finishOnce does
    // nothing.
    val remainingSeconds = remember(durationSeconds) { mutableIntStateOf(durationSeconds.coerceAtLeast(1)) }
    val finished = remember { mutableStateOf(false) }

    // With the default of 3 the loop ticks three times, 3 to 2 to 1 to 0, so onFinished runs after
    // about three seconds unless a skip tap got there first.
    LaunchedEffect(durationSeconds) {
        // The finished flag is checked only between one-second delays. After a skip tap the loop
        // ends within a second, and the finishOnce below finds the flag already set.
        while (remainingSeconds.intValue > 0 && !finished.value) {
            delay(1_000)
            remainingSeconds.intValue -= 1
        }
        if (!finished.value) finishOnce(onFinished, finished)
    }

    // The scale picks the tighter of the width and height ratios, then clamps it. A 360 by 800 dp
    // screen gives 0.96 and about 0.985, so 0.96. A 600 by 1000 screen gives 1.6 and about 1.23,
    // and 1.23 is clamped down to 1.16.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(SplashBackground),
    ) {
        // Scale the layout relative to a 375x812 design frame.
        val scale = min(maxWidth.value / 375f, maxHeight.value / 812f).coerceIn(0.86f, 1.16f)
        // The label is floored at 1, so after the last tick it never reads 0s before the screen
        // leaves. Modifier order matters: the outer padding is a margin outside the pill, while
        // clickable sits before the inner padding, so the whole pill, but not the margin, takes
        // taps.
        Text(
            text = "跳过 ${remainingSeconds.intValue.coerceAtLeast(1)}s",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(top = 12.dp * scale, end = 18.dp * scale)
                .background(Color.White.copy(alpha = 0.72f), RoundedCornerShape(999.dp))
                .border(0.5.dp, SplashRose.copy(alpha = 0.16f), RoundedCornerShape(999.dp))
                .clickable { finishOnce(onFinished, finished) }
                .padding(horizontal = 13.dp * scale, vertical = 7.dp * scale),
            color = SplashMuted,
            fontSize = (13f * scale).sp,
            fontWeight = FontWeight.Medium,
        )

        // The column's status bar padding is applied on its own here, so the logo and the skip
        // pill clear the status bar separately.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(start = 24.dp * scale, top = 25.dp * scale, end = 24.dp * scale, bottom = 18.dp * scale),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Fixed width and height with Fit keep the logo's aspect ratio inside that box, which
            // grows and shrinks with scale.
            Image(
                painter = painterResource(R.drawable.splash_couple_logo),
                contentDescription = "AI数心旁情侣标志",
                modifier = Modifier
                    .width(165.dp * scale)
                    .height(151.dp * scale),
                contentScale = ContentScale.Fit,
            )
            Text(
                text = "贵州本地 · 严肃婚恋",
                modifier = Modifier
                    .padding(top = 10.dp * scale)
                    .background(Color(0xFFFFFAF6).copy(alpha = 0.82f), RoundedCornerShape(999.dp))
                    .border(0.5.dp, SplashRose.copy(alpha = 0.18f), RoundedCornerShape(999.dp))
                    .padding(horizontal = 11.dp * scale, vertical = 5.dp * scale),
                color = SplashRose,
                fontSize = (11f * scale).sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = "让真实，先于相遇",
                modifier = Modifier.padding(top = 11.dp * scale),
                color = SplashText,
                fontSize = (23f * scale).sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (1f * scale).sp,
                lineHeight = (31f * scale).sp,
            )
            // Text sizes are multiplied by scale in sp, so they also follow the system font size.
            // Long copy like this wraps, and is centered line by line.
            Text(
                text = "AI数心旁-基于贵州省公共数据授权与AI技术打造的智能情感严肃婚恋服务平台。",
                modifier = Modifier.padding(top = 7.dp * scale),
                color = SplashMuted,
                fontSize = (12.5f * scale).sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = (20.5f * scale).sp,
            )

            AssuranceCard(
                scale = scale,
                modifier = Modifier.padding(top = 23.dp * scale),
            )

            // The weighted spacer takes all leftover height, pushing the footer line to the bottom
            // padding. On short screens it shrinks to nothing.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "指导单位：贵州省大数据局",
                modifier = Modifier.padding(bottom = 2.dp * scale),
                color = SplashMuted,
                fontSize = (12f * scale).sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Checks and sets the flag before calling onFinished, so a skip tap and the timer end cannot both
 * trigger navigation.
 */
private fun finishOnce(onFinished: () -> Unit, finished: androidx.compose.runtime.MutableState<Boolean>) {
    if (!finished.value) {
        finished.value = true
        onFinished()
    }
}

@Composable
private fun AssuranceCard(
    scale: Float,
    modifier: Modifier = Modifier,
) {
    // The shadow comes before the background, so it is drawn under the rounded card shape. Its
    // elevation, corners and padding all scale, but the border stays 0.5 dp.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 12.dp * scale,
                shape = RoundedCornerShape(17.dp * scale),
                ambientColor = Color(0x14524134),
                spotColor = Color(0x14524134),
            )
            .background(Color(0xFFFFFCF8).copy(alpha = 0.96f), RoundedCornerShape(17.dp * scale))
            .border(0.5.dp, SplashRose.copy(alpha = 0.10f), RoundedCornerShape(17.dp * scale))
            .padding(horizontal = 13.dp * scale, vertical = 14.dp * scale),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "认真认识，再安心靠近",
            color = Color(0xFF3B332E),
            fontSize = (14.5f * scale).sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = (20f * scale).sp,
        )
        Text(
            text = "从真实出发，让每一次相遇更值得期待",
            modifier = Modifier.padding(top = 4.dp * scale),
            color = Color(0xFF8B8178),
            fontSize = (10.5f * scale).sp,
            lineHeight = (15f * scale).sp,
        )
        // Each feature gets weight 1 while the dividers have a fixed thin width, so the three
        // features split the rest of the row equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 13.dp * scale),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            AssuranceFeature(R.drawable.splash_verify, "真实核验", "认真交友", scale, Modifier.weight(1f))
            FeatureDivider(scale)
            AssuranceFeature(R.drawable.splash_heart, "AI匹配", "懂你所想", scale, Modifier.weight(1f))
            FeatureDivider(scale)
            AssuranceFeature(R.drawable.splash_lock, "隐私守护", "安心交流", scale, Modifier.weight(1f))
        }
    }
}

@Composable
private fun AssuranceFeature(
    icon: Int,
    title: String,
    copy: String,
    scale: Float,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 17 dp icon is centered inside a 33 dp tinted rounded box, both scaled. The icon has
        // no content description, so screen readers read only the title and copy texts.
        Box(
            modifier = Modifier
                .size(33.dp * scale)
                .background(Color(0xFFF8ECE8), RoundedCornerShape(11.dp * scale)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(17.dp * scale),
            )
        }
        Text(
            text = title,
            modifier = Modifier.padding(top = 6.dp * scale),
            color = Color(0xFF453C36),
            fontSize = (11.5f * scale).sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = copy,
            modifier = Modifier.padding(top = 2.dp * scale),
            color = Color(0xFF9A8E84),
            fontSize = (9.5f * scale).sp,
        )
    }
}

@Composable
private fun FeatureDivider(scale: Float) {
    // The divider is moved down by 8 dp times scale and is 39 dp times scale tall, lining it up
    // with the feature columns beside it. Its 0.5 dp width does not scale.
    Box(
        modifier = Modifier
            .padding(top = 8.dp * scale)
            .width(0.5.dp)
            .height(39.dp * scale)
            .background(SplashRose.copy(alpha = 0.10f)),
    )
}
