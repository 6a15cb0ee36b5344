package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpCream
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpPink
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

/**
 * A short status label in a rounded chip; an active status is drawn in rose, any other in grey.
 */
@Composable
internal fun SmallPill(text: String, active: Boolean) {
    Text(
        text,
        modifier = Modifier
            .clip(CircleShape)
            .background(if (active) SxpPink else SxpCream)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = if (active) SxpDeepRose else SxpTextSecondary,
        fontSize = 11.sp
    )
}
