/*
 * Declares the sign-in paths: demo, SMS code, password, carrier token and WeChat credential. It
 * also declares phone binding and logout. Each of these suspends and reports its outcome as an
 * AppResult, while session is a flow of the current Session, which may be null.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.Session
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val session: Flow<Session?>

    suspend fun demoLogin(): AppResult<Unit>

    /** Sends an SMS verification code to [phone]. */
    suspend fun sendSmsCode(phone: String): AppResult<Long>

    suspend fun smsLogin(
        phone: String,
        code: String,
    ): AppResult<Unit>

    suspend fun credentialLogin(
        phone: String,
        password: String,
    ): AppResult<Unit>

    suspend fun carrierLogin(
        provider: String,
        token: String,
        gyuid: String = "",
    ): AppResult<Unit>

    suspend fun wechatLogin(credential: String): AppResult<Unit>

    suspend fun bindPhone(
        phone: String,
        smsCode: String,
    ): AppResult<Unit>

    suspend fun logout(): AppResult<Unit>
}
