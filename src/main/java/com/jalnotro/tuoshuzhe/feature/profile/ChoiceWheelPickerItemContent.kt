/*
 * Renders one row of a string wheel picker in a lazy list. It shows the item text and passes a
 * distance derived from the shared list state for this index. Its click callback is built from the
 * index, scope, shared centred-index state and list state.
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

class ChoiceWheelPickerItemContent(
    private val items: List<String>,
    private val centeredIndex: MutableIntState,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, i: Int) {
        val item = items[i]
        // Keyed on i, so a slot reused for another row rebuilds its distance state instead of
        // tracking the old index.
        val distance by remember(i) {
            derivedStateOf(ChoiceWheelVisualDistance(listState, i))
        }
        WheelPickerItem(
            text = item,
            visualDistance = distance,
            onClick = remember(centeredIndex, i, scope, listState) {
                ChoiceWheelItemClick(i, scope, centeredIndex, listState)
            }
        )
    }
}
