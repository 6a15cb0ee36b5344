/*
 * Draws one row of a numeric wheel picker. It formats the value with the picker's unit and derives
 * the row's distance from the viewport centre through NumericVisualDistance. Its click handler is
 * a NumericPickerItemClick that sets the shared centred index and scrolls to the row.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

internal class NumericPickerItemContent(
    private val items: List<Int>,
    private val picker: BasicNumericPicker,
    private val centeredIndex: MutableIntState,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, i: Int) {
        val item = items[i]
        // The unit is appended with no space, e.g. 170 and "cm" give "170cm".
        val text = "$item${picker.unit}"
        // derivedStateOf notifies readers only when the computed distance changes, not on every
        // layout pass; keying on i rebuilds it when the slot shows another row.
        val distance by remember(i) {
            derivedStateOf(NumericVisualDistance(listState, i))
        }
        WheelPickerItem(
            text = text,
            visualDistance = distance,
            onClick = remember(centeredIndex, i, scope, listState) {
                NumericPickerItemClick(i, scope, centeredIndex, listState)
            }
        )
    }
}
