/*
 * Login screen state whose defaults mean idle: no request running, no cooldown, no error.
 */
package com.jalnotro.tuoshuzhe

/**
 * 手机号验证码登录页的 UI 状态。
 */
data class SmsLoginUiState(
    val isSendingCode: Boolean = false,
    val isLoggingIn: Boolean = false,
    val cooldownSeconds: Long = 0,
    val errorMessage: String? = null,
) {
    val isLoading: Boolean get() = isSendingCode || isLoggingIn
}
