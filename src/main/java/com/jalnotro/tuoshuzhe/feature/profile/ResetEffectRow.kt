package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

/**
 * One line of the find-intent reset notice: what the reset clears is marked with a rose cross,
 * what it keeps ([kept] true) with a grey tick.
 */
@Composable
internal fun ResetEffectRow(text: String, kept: Boolean) {
    Row(verticalAlignment = Alignment.Top) {
        Text(if (kept) "\u2713" else "\u2715", color = if (kept) SxpTextSecondary else SxpDeepRose, fontSize = 13.sp)
        Text(text, modifier = Modifier.padding(start = 8.dp), color = SxpText, fontSize = 13.sp)
    }
}
