/*
 * Validates login and phone-binding input locally, calls AuthApi, and turns responses and thrown
 * errors into AppResult values. Each network path runs inside runCatching and maps any throwable
 * through AppErrorMapper, so callers receive Failure rather than an exception. Successful logins
 * pass through saveSession into SessionStore, whose session flow is exposed unchanged, and logout
 * clears that store. Invalid input returns before any network call, and demo login writes a fixed
 * session only when demoLoginEnabled is true.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.datastore.SessionStore
import com.jalnotro.tuoshuzhe.core.model.Session
import com.jalnotro.tuoshuzhe.core.model.User
import com.jalnotro.tuoshuzhe.core.network.ApiEnvelope
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import com.jalnotro.tuoshuzhe.core.network.AuthApi
import com.jalnotro.tuoshuzhe.core.network.BindPhoneRequest
import com.jalnotro.tuoshuzhe.core.network.CarrierLoginRequest
import com.jalnotro.tuoshuzhe.core.network.LoginResponse
import com.jalnotro.tuoshuzhe.core.network.SmsCodeRequest
import com.jalnotro.tuoshuzhe.core.network.SmsLoginRequest
import com.jalnotro.tuoshuzhe.core.network.WechatLoginRequest

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class DefaultAuthRepository @Inject constructor(
    private val sessionStore: SessionStore,
    private val authApi: AuthApi,
    private val demoLoginEnabled: Boolean,
) : AuthRepository {
    /**
     * Emits whatever saveSession, demoLogin or logout last wrote to the store.
     */
    override val session: Flow<Session?> = sessionStore.session

    override suspend fun sendSmsCode(phone: String): AppResult<Long> {
        // Non-digits are dropped before the length check, so "138-0013-8000" becomes 13800138000
        // and passes with 11 digits.
        val normalizedPhone = phone.filter(Char::isDigit)
        if (normalizedPhone.length != 11) {
            return AppResult.Failure(AppError.Validation(detail = "请输入11位手机号"))
        }
        return runCatching {
            val envelope = authApi.sendSmsCode(SmsCodeRequest(normalizedPhone))
            // Only codes 0 and 200 count as success; any other code is thrown so the fold below
            // maps it to a Failure.
            if (envelope.code !in setOf(0, 200)) {
                throw ApiException(envelope.code, envelope.errorTag, envelope.message)
            }
            // Fall back to a 60 second cooldown when the server gives no positive value.
            envelope.data?.cooldownSeconds?.toLongOrNull()?.takeIf { it > 0 } ?: 60L
        }.fold(
            onSuccess = { AppResult.Success(it) },
            onFailure = { AppResult.Failure(AppErrorMapper.fromThrowable(it)) },
        )
    }

    /**
     * Success here depends on the envelope carrying data, not on its code; a present LoginResponse
     * is saved as the session.
     */
    override suspend fun smsLogin(phone: String, code: String): AppResult<Unit> {
        val normalizedPhone = phone.filter(Char::isDigit)
        if (normalizedPhone.length != 11) {
            return AppResult.Failure(AppError.Validation(detail = "请输入11位手机号"))
        }
        // The code must be exactly six characters, all digits, so "12a456" and "12345" are both
        // rejected.
        if (code.length != 6 || !code.all(Char::isDigit)) {
            return AppResult.Failure(AppError.Validation(detail = "请输入6位验证码"))
        }
        return runCatching {
            val envelope = authApi.smsLogin(SmsLoginRequest(normalizedPhone, code))
            val response = envelope.data ?: throw ApiException(envelope.code, envelope.errorTag, envelope.message)
            saveSession(response)
        }.fold(
            onSuccess = { AppResult.Success(Unit) },
            onFailure = { AppResult.Failure(AppErrorMapper.fromThrowable(it)) },
        )
    }

    override suspend fun carrierLogin(provider: String, token: String, gyuid: String): AppResult<Unit> {
        // Normalising first lets input such as " Mobile " match the lowercase "mobile" entry in
        // CARRIER_PROVIDERS.
        val normalizedProvider = provider.trim().lowercase(Locale.ROOT)
        if (normalizedProvider !in CARRIER_PROVIDERS) {
            return AppResult.Failure(AppError.Validation(detail = "运营商类型无效"))
        }
        if (token.isBlank()) {
            return AppResult.Failure(AppError.Validation(detail = "未取得本机号认证凭证"))
        }
        if (gyuid.isBlank()) {
            return AppResult.Failure(AppError.Validation(detail = "未取得个验设备标识"))
        }
        // Token and gyuid are checked while untrimmed, then trimmed only when the request is
        // built.
        return loginWith { authApi.carrierLogin(CarrierLoginRequest(token.trim(), gyuid.trim())) }
    }

    override suspend fun wechatLogin(credential: String): AppResult<Unit> {
        if (credential.isBlank()) {
            return AppResult.Failure(AppError.Validation(detail = "未取得微信授权凭证"))
        }
        return loginWith { authApi.wechatLogin(WechatLoginRequest(credential.trim())) }
    }

    /**
     * Binding saves no session; only the envelope code decides the result.
     */
    override suspend fun bindPhone(phone: String, smsCode: String): AppResult<Unit> {
        val normalizedPhone = phone.filter(Char::isDigit)
        if (normalizedPhone.length != 11 || smsCode.length != 6 || !smsCode.all(Char::isDigit)) {
            return AppResult.Failure(AppError.Validation(detail = "请输入正确的手机号和 6 位验证码"))
        }
        return runCatching {
            val envelope = authApi.bindPhone(BindPhoneRequest(normalizedPhone, smsCode))
            if (envelope.code !in setOf(0, 200)) {
                throw ApiException(envelope.code, envelope.errorTag, envelope.message)
            }
        }.fold(
            onSuccess = { AppResult.Success(Unit) },
            onFailure = { AppResult.Failure(AppErrorMapper.fromThrowable(it)) },
        )
    }

    /**
     * Always fails whatever the phone and password are, without calling the network.
     */
    override suspend fun credentialLogin(phone: String, password: String): AppResult<Unit> =
        AppResult.Failure(AppError.FeatureUnavailable("credential-login"))

    /**
     * Writes a fixed session locally with no server call, so the session flow emits a demo user.
     */
    override suspend fun demoLogin(): AppResult<Unit> {
        if (!demoLoginEnabled) {
            return AppResult.Failure(AppError.Disabled("demo-login"))
        }
        sessionStore.save(
            Session(
                accessToken = "demo-access-token",
                refreshToken = "demo-refresh-token",
                user = User(id = "demo-user", nickname = "舒心体验官"),
            ),
        )
        return AppResult.Success(Unit)
    }

    override suspend fun logout(): AppResult<Unit> {
        // Any failure from the server logout is discarded, so the local session is cleared even
        // when offline.
        runCatching { authApi.logout() }
        sessionStore.clear()
        return AppResult.Success(Unit)
    }

    /**
     * Shared by carrier and WeChat login: the passed request runs inside runCatching, and a
     * missing data field becomes an ApiException carrying the envelope's code, tag and message.
     */
    private suspend fun loginWith(request: suspend () -> ApiEnvelope<LoginResponse>): AppResult<Unit> {
        return runCatching {
            val envelope = request()
            val response = envelope.data ?: throw ApiException(envelope.code, envelope.errorTag, envelope.message)
            saveSession(response)
        }.fold(
            onSuccess = { AppResult.Success(Unit) },
            onFailure = { AppResult.Failure(AppErrorMapper.fromThrowable(it)) },
        )
    }

    /**
     * A response without user info yields a session whose user is null; a null nickname becomes an
     * empty string.
     */
    private suspend fun saveSession(response: LoginResponse) {
        sessionStore.save(
            Session(
                accessToken = response.accessToken,
                refreshToken = response.refreshToken,
                user = response.user?.let {
                    User(
                        id = it.userId,
                        nickname = it.nickname.orEmpty(),
                        avatarUrl = it.avatar,
                    )
                },
            ),
        )
    }

    private companion object {
        /**
         * Matched against the trimmed, lowercased provider; any other value fails validation
         * before the API is called.
         */
        val CARRIER_PROVIDERS = setOf("mobile", "unicom", "telecom", "aggregator")
    }
}
