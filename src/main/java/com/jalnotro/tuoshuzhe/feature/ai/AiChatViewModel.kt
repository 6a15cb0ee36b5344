package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.model.AiChatMessage
import com.jalnotro.tuoshuzhe.core.model.AiMessageRole

/**
 * Builds a chat message held only on the device; the text fills both text fields, with no
 * attachments and an empty trailing string.
 */
internal fun localMessage(
    id: String,
    role: AiMessageRole,
    text: String,
    streaming: Boolean = false
) = AiChatMessage(id, role, text, text, emptyList(), false, "", streaming)

internal fun AppError.displayMessage(): String = when (this) {
    is AppError.Validation -> message
    is AppError.Server -> message ?: "请求失败，请稍后重试"
    is AppError.Network -> "网络连接异常，请稍后重试"
    // Unauthorized and Forbidden carry no data, so they match by value rather than by type.
    AppError.Unauthorized -> "登录状态已失效，请重新登录"
    AppError.Forbidden -> "当前操作暂不可用"
    is AppError.FeatureUnavailable -> "${feature}暂不可用"
    is AppError.Disabled -> "${feature}已关闭"
    is AppError.Serialization -> "数据解析失败，请稍后重试"
    is AppError.Unknown -> "发生异常，请稍后重试"
}
