/*
 * Renders a centered placeholder for an empty list: a fixed illustration, a required message, and
 * an optional smaller, lighter secondary line. The block's height follows the device screen height
 * instead of its content.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.R

@Composable
fun SxpListEmptyState(
    text: String,
    modifier: Modifier = Modifier,
    description: String = "",
) {
    val configuration = LocalConfiguration.current
    // Reads the screen height in dp and takes 52% of it; an 800dp-tall screen gives 416dp, and the
    // content is centered inside that after the 28dp vertical padding.
    val containerHeight = (configuration.screenHeightDp * 0.52f).dp
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(containerHeight)
            .padding(horizontal = 16.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null description marks the illustration as decorative for accessibility services;
        // FillWidth scales it to the 220dp width while keeping its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.list_empty),
            contentDescription = null,
            modifier = Modifier.width(220.dp),
            contentScale = ContentScale.FillWidth,
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 10.dp),
            color = Color(0xFF8E8278),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        // A blank or whitespace-only description, including the empty default, adds no second
        // text.
        if (description.isNotBlank()) {
            Text(
                text = description,
                modifier = Modifier.padding(top = 12.dp),
                color = Color(0xFFA39A92),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
            )
        }
    }
}
