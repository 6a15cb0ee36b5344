/*
 * Click handler for a numeric wheel row. It sets the shared centred index at once, then launches
 * the scroll animation in the given scope, so the selection changes before the list reaches the
 * row.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NumericPickerItemClick(
    private val index: Int,
    private val scope: CoroutineScope,
    private val centeredIndex: MutableIntState,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        centeredIndex.intValue = index
        scope.launch { listState.animateScrollToItem(index) }
    }
}
