/*
 * Retrofit calls for carrier, SMS and WeChat sign-in, phone binding, token refresh and logout,
 * each wrapping its payload in ApiEnvelope; the three login calls share LoginResponse.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    /** 运营商一键登录 */
    @POST("mobile/auth/login/one-click")
    suspend fun carrierLogin(@Body request: CarrierLoginRequest): ApiEnvelope<LoginResponse>

    /** 绑定手机号 */
    @POST("mobile/auth/bind-phone")
    suspend fun bindPhone(@Body request: BindPhoneRequest): ApiEnvelope<JsonObject>

    /**
     * The path ends in /auth/refresh, so AuthHeaderInterceptor sends this call without a bearer
     * header.
     */
    @POST("mobile/auth/refresh")
    suspend fun refresh(@Body request: RefreshTokenRequest): ApiEnvelope<RefreshTokenResponse>

    /**
     * There is no body, so the Authorization header that the interceptor adds identifies the
     * session.
     */
    @POST("mobile/auth/logout")
    suspend fun logout(): ApiEnvelope<Unit>

    @POST("mobile/auth/sms-code")
    suspend fun sendSmsCode(@Body request: SmsCodeRequest): ApiEnvelope<SmsCodeResponse>

    @POST("mobile/auth/login/sms")
    suspend fun smsLogin(@Body request: SmsLoginRequest): ApiEnvelope<LoginResponse>

    @POST("mobile/auth/login/wechat-app")
    suspend fun wechatLogin(@Body request: WechatLoginRequest): ApiEnvelope<LoginResponse>
}
