package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppError

/**
 * The when is exhaustive over AppError, so adding a subtype fails to compile until it gets a
 * user-facing message here.
 */
private fun AppError.message(): String = when (this) {
    is AppError.Validation -> message
    is AppError.Server -> message ?: "请求失败，请稍后重试"
    is AppError.Network -> "网络连接异常，请稍后重试"
    AppError.Unauthorized -> "登录状态已失效"
    AppError.Forbidden -> "当前操作暂不可用"
    is AppError.FeatureUnavailable -> "${feature}暂不可用"
    is AppError.Disabled -> "${feature}已关闭"
    is AppError.Serialization -> "数据解析失败"
    is AppError.Unknown -> "发生异常，请稍后重试"
}

/**
 * Reset errors use their own wording; anything other than network, unauthorized or forbidden
 * collapses to one generic failure message.
 */
private fun AppError.findIntentResetMessage(): String = when (this) {
    is AppError.Network -> "网络连接异常，请稍后重试"
    AppError.Unauthorized -> "登录状态已失效"
    AppError.Forbidden -> "当前账号暂不能重置"
    else -> "重置失败，请稍后重试"
}
