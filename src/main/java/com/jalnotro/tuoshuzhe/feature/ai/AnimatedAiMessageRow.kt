package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalnotro.tuoshuzhe.core.model.AiChatMessage

/**
 * Fades a message row in once, when it first enters the composition; later changes to the
 * message, such as streamed text, show without animating again.
 */
@Composable
internal fun AnimatedAiMessageRow(message: AiChatMessage, content: @Composable () -> Unit) {
    // Starting at false with the target at true makes the first frame run the fade. It is
    // remembered without a key, so a new message in the same slot does not fade again.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    AnimatedVisibility(
        visibleState = visibleState,
        enter = fadeIn(),
        label = "ai-message-${message.role}",
    ) {
        content()
    }
}
