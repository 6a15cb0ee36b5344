package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.common.AppError

/**
 * Intent codes treated as parent-side intents; membership is an exact string match, so any new
 * code must be added here.
 */
private val PARENT_INTENT_CODES = setOf("find_daughter_in_law", "find_son_in_law")

/**
 * The when is exhaustive over AppError, so adding a subtype fails compilation until it gets a
 * message here.
 */
private fun AppError.displayMessage(): String =
    when (this) {
        is AppError.Validation -> message
        is AppError.Server -> message ?: "请求失败，请稍后重试"
        is AppError.Network -> "网络连接异常，请稍后重试"
        // Unauthorized and Forbidden are objects, matched by equality rather than is.
        AppError.Unauthorized -> "登录状态已失效，请重新登录"
        AppError.Forbidden -> "当前操作暂不可用"
        is AppError.FeatureUnavailable -> "${feature}暂不可用"
        is AppError.Disabled -> "${feature}已关闭"
        is AppError.Serialization -> "数据解析失败，请稍后重试"
        is AppError.Unknown -> "发生异常，请稍后重试"
    }
