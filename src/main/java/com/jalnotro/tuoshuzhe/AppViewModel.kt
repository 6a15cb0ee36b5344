package com.jalnotro.tuoshuzhe

import com.jalnotro.tuoshuzhe.core.common.AppError

/**
 * Exhaustive over AppError, so adding a subtype fails to compile until a message is chosen here.
 */
private fun AppError.displayMessage(): String = when (this) {
    is AppError.Validation -> message
    is AppError.Server -> message ?: "请求失败，请稍后重试"
    is AppError.Network -> "网络连接异常，请稍后重试"
    // Unauthorized and Forbidden are objects, so they are matched by equality, not type.
    AppError.Unauthorized -> "登录状态已失效"
    AppError.Forbidden -> "当前操作不可用"
    is AppError.Disabled, is AppError.FeatureUnavailable, is AppError.Serialization, is AppError.Unknown -> "请求失败，请稍后重试"
}
