package com.jalnotro.tuoshuzhe.feature.recommend

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.component.SxpLoadingIndicator
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

/**
 * A message centred across the list width; with loading set, a spinner sits above the text.
 */
@Composable
internal fun CenterMessage(text: String, loading: Boolean = false) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (loading) SxpLoadingIndicator(size = 28.dp)
        Text(
            text,
            color = SxpTextSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = if (loading) 10.dp else 0.dp)
        )
    }
}
