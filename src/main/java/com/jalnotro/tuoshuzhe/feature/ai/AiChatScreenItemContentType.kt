/*
 * Turns a content-type function over messages into one over lazy-list indices by applying it to
 * the message at each index.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.model.AiChatMessage

internal class AiChatScreenItemContentType(
    private val contentType: (AiChatMessage) -> Any?,
    private val items: List<AiChatMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
