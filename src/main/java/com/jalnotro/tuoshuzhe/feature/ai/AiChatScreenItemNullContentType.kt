/*
 * Content-type function that returns null for every chat message, so all messages share one type.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.model.AiChatMessage

internal object AiChatScreenItemNullContentType : (AiChatMessage) -> Nothing? {
    override fun invoke(item: AiChatMessage): Nothing? = null
}
