/*
 * Draws the heading that opens one group of form fields: a row holding a small accent bar and a
 * bold title, with a one-line hint beneath it.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Heading of one group of form fields: a short bar in [accent] before the bold [title], and the
 * [hint] in small grey text below.
 */
@Composable
internal fun ProfileFormSectionTitle(title: String, hint: String, accent: Color) {
    // The 8 dp top padding is what separates this heading from the last field of the group above
    // it.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The bar is 3 dp wide and 14 dp tall with 2 dp rounded corners, and the Row centres
            // it vertically against the 15 sp title.
            Box(modifier = Modifier.size(width = 3.dp, height = 14.dp).background(accent, RoundedCornerShape(2.dp)))
            Text(
                text = title,
                modifier = Modifier.padding(start = 7.dp),
                color = Color(0xFF4D403B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The hint is a child of the Column rather than the Row, so it starts at the bar's left
        // edge instead of under the title, 4 dp below.
        Text(
            text = hint,
            modifier = Modifier.padding(top = 4.dp),
            color = Color(0xFF9B8880),
            fontSize = 12.sp
        )
    }
}
