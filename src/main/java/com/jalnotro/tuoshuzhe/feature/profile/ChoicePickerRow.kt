/*
 * Draws one row of a choice grid, where items[index] holds the labels for that row and each label
 * becomes an equal-width rounded cell. A cell shows as selected when its label equals
 * picker.selected, and tapping it runs a ChoicePickerSelectAction built for that picker and label.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.ChoicePickerRow(
    index: Int,
    items: List<List<String>>,
    picker: BasicChoicePicker
) {
    // The index must be in range, and the row lays out however many labels that inner list holds.
    val rowItems = items[index]
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        rowItems.forEach { item ->
            val selected = item == picker.selected
            // The action is kept across recompositions and rebuilt only when the picker or label
            // changes, so each cell's onClick stays the same object between frames.
            val selectChoice = remember(picker, item) {
                ChoicePickerSelectAction(picker, item)
            }
            // weight(1f) gives every cell an equal share of the width after spacing, so two labels
            // each take about half, and the minimum height keeps short labels at the same tap
            // size.
            Text(item, modifier = Modifier.weight(1f).heightIn(min = 42.dp)
                .background(if (selected) Color(0xFFB7284D) else Color(0xFFFFFDFB), RoundedCornerShape(6.dp))
                .border(0.5.dp, if (selected) Color(0xFFB7284D) else Color(0xFFEEE6DF), RoundedCornerShape(6.dp))
                .clickable(onClick = selectChoice).padding(horizontal = 8.dp, vertical = 11.dp),
                color = if (selected) Color.White else Color(0xFF554842), fontSize = 13.5.sp,
                textAlign = TextAlign.Center)
        }
        // A lone choice keeps half the row width
        if (rowItems.size == 1) Spacer(Modifier.weight(1f))
    }
}
