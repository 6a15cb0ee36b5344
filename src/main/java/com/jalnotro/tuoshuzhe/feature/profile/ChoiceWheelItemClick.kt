/*
 * Handles a tap on one wheel entry by marking that index as centered at once, then starting an
 * animated scroll to it in a coroutine on the given scope.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChoiceWheelItemClick(
    private val index: Int,
    private val scope: CoroutineScope,
    private val centeredIndex: MutableIntState,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        centeredIndex.intValue = index
        scope.launch { listState.animateScrollToItem(index) }
    }
}
