/*
 * Maps a lazy-list index to a key by applying the key function to the message at that index.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.model.AiChatMessage

internal class AiChatScreenItemKey(
    private val key: (AiChatMessage) -> Any,
    private val items: List<AiChatMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
