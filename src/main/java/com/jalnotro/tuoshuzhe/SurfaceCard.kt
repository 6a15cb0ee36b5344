package com.jalnotro.tuoshuzhe

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface

/**
 * Full-width rounded card on the surface colour; content is laid out as a column.
 */
@Composable
internal fun SurfaceCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(SxpSurface)
            .border(1.dp, SxpOutline, RoundedCornerShape(18.dp))
            .padding(16.dp),
        content = content,
    )
}
