package com.jalnotro.tuoshuzhe.feature.recommend

import com.jalnotro.tuoshuzhe.core.common.AppError

/**
 * Matching ignores case and accepts raw enum codes, English words or the Chinese label itself; any
 * other value, including empty, shows a dash.
 */
private fun genderLabel(code: String): String =
    when (code.lowercase()) {
        "male", "user_gender_male", "man", "男" -> "男"
        "female", "user_gender_female", "woman", "女" -> "女"
        else -> "—"
    }

/**
 * Maps every error to user-facing Chinese text; the when is exhaustive, so a new AppError subtype
 * must get a branch here.
 */
private fun AppError.displayMessage(): String =
    when (this) {
        is AppError.Network -> "网络连接异常，请稍后重试"
        AppError.Unauthorized -> "登录状态已失效，请重新登录"
        AppError.Forbidden -> "当前操作暂不可用"
        is AppError.Server -> message ?: "请求失败，请稍后重试"
        is AppError.Validation -> message
        is AppError.Serialization -> "数据解析失败，请稍后重试"
        is AppError.FeatureUnavailable -> "${feature}暂不可用"
        is AppError.Disabled -> "${feature}已关闭"
        is AppError.Unknown -> "发生异常，请稍后重试"
    }
