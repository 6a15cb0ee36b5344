/*
 * Shows text revealed step by step: a coroutine swaps in the next TypewriterReducer state after
 * each delay until it reports complete, then calls onFinished.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun TypewriterText(
    text: String,
    modifier: Modifier = Modifier,
    intervalMillis: Long = 28L,
    enabled: Boolean = true,
    reduceMotion: Boolean = false,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    onFinished: () -> Unit = {},
) {
    // Lets the loop call the newest onFinished without restarting the reveal when only the lambda
    // changes.
    val currentOnFinished by rememberUpdatedState(onFinished)
    var state by remember(text, enabled, reduceMotion) {
        mutableStateOf(TypewriterReducer.start(text = text, instant = reduceMotion || !enabled))
    }

    LaunchedEffect(text, intervalMillis, enabled, reduceMotion) {
        // The effect also restarts on intervalMillis, which the remember keys omit, so this reset
        // restarts the reveal after a speed change.
        state = TypewriterReducer.start(text = text, instant = reduceMotion || !enabled)

        // Reveal one step per interval until the whole text is shown.
        while (!state.complete) {
            // Floors a zero or negative interval, e.g. -5 becomes 1 ms, so each step still
            // suspends.
            delay(intervalMillis.coerceAtLeast(MIN_INTERVAL_MILLIS))
            state = TypewriterReducer.next(state)
        }

        // Skipped when a key change cancels the effect mid-loop.
        currentOnFinished()
    }

    Text(
        text = state.visibleText,
        modifier = modifier,
        style = style,
    )
}

private const val MIN_INTERVAL_MILLIS = 1L
