/*
 * Draws the top item of the AI chat list: a centred column with a row of three logos, each 24dp
 * tall, and the bold service title below them.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText

/**
 * Head of the chat list: the partner logos in one row above the service name.
 */
@Composable
internal fun BrandHero() {
    // fillMaxWidth with centred alignment keeps the logo row and the title centred whatever their
    // widths. The vertical padding separates the hero from the intro card below.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Logos are sized by height only, so each keeps its own aspect ratio and width. The
            // null contentDescription marks them as decorative.
            listOf(R.drawable.ai_logo_tuoshuzhe, R.drawable.ai_logo_guizhou_daily, R.drawable.ai_logo_eyesnews).forEach { logo ->
                Image(painterResource(logo), null, Modifier.height(24.dp))
            }
        }
        Text(
            "AI数心旁",
            modifier = Modifier.padding(top = 8.dp),
            color = SxpText,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
