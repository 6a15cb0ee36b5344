/*
 * Provides the shared centred placeholder that the message screens use for loading, error and
 * empty list entries.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.component.SxpLoading
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

/**
 * A full-width centred line for list states; with loading true the text sits beside the spinner.
 */
@Composable
internal fun Center(text: String, loading: Boolean = false) {
    // The 40dp vertical padding gives every such state the same height band in a list.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Only one of the two is drawn; in the loading case the text becomes SxpLoading's label
        // instead of a separate Text.
        if (loading) {
            SxpLoading(label = text)
        } else {
            Text(text, color = SxpTextSecondary, fontSize = 13.sp)
        }
    }
}
