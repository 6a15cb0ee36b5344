package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One row of a picker wheel. [visualDistance] is the row's distance from the wheel's centre in row
 * heights: the centred row is bold and fully opaque, rows fade as they move away. Tapping the row
 * calls [onClick].
 */
@Composable
internal fun WheelPickerItem(text: String, visualDistance: Float, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clickable(onClick = onClick)
            .wrapContentHeight(),
        color = Color(0xFF554842).copy(alpha = (1f - visualDistance * 0.3f).coerceIn(0.2f, 1f)),
        fontSize = 16.sp,
        fontWeight = if (visualDistance < 0.5f) FontWeight.Bold else FontWeight.Normal,
        textAlign = TextAlign.Center
    )
}
