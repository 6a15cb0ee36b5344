package com.jalnotro.tuoshuzhe.core.designsystem.component

/**
 * What TypewriterText shows: the first visibleCount characters of text.
 */
internal data class TypewriterState(
    val text: String,
    val visibleCount: Int,
) {
    val visibleText: String get() = text.take(visibleCount)
    val complete: Boolean get() = visibleCount >= text.length
}

/**
 * Each step reveals one more character; instant starts with the whole text shown.
 */
internal object TypewriterReducer {
    /**
     * Empty text is complete at once either way, since 0 >= 0.
     */
    fun start(text: String, instant: Boolean): TypewriterState =
        TypewriterState(text = text, visibleCount = if (instant) text.length else 0)

    /**
     * Capped at the text length, so next on a complete state keeps the count: "abc" stays at 3.
     */
    fun next(state: TypewriterState): TypewriterState =
        state.copy(visibleCount = (state.visibleCount + 1).coerceAtMost(state.text.length))
}
