package stubs.backend

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

private val PHONE = Regex("^1\\d{10}$")

/** Prefix of a one-click token from the Getui sign-in stand-in; the phone number follows it. */
const val GETUI_TOKEN_PREFIX = "gy-token-"

/** Prefix of a WeChat authorization code from the WeChat stand-in; the WeChat account key follows it. */
const val WECHAT_CODE_PREFIX = "wx-code-"

/** The mobile/auth endpoints: SMS code, the three logins, refresh and logout. */
fun Routes.authRoutes(state: StubState) {
    // SmsCodeRequest {phone} -> SmsCodeResponse {cooldownSeconds, expiresIn (strings), testCode}
    post("mobile/auth/sms-code", auth = false) { call ->
        val phone = call.requirePhone()
        val now = System.currentTimeMillis()
        val last = state.smsCodes[phone]
        if (last != null) {
            val waitSeconds = state.smsCooldownSeconds - (now - last.sentAtMillis) / 1000
            if (waitSeconds > 0) return@post fail("sms_too_frequent", "验证码发送过于频繁，请${waitSeconds}秒后再试", 429)
        }
        state.smsCodes[phone] = SmsCode(state.randomDigits(6), now)
        ok(buildJsonObject {
            put("cooldownSeconds", state.smsCooldownSeconds.toString())
            put("expiresIn", state.smsCodeTtlSeconds.toString())
            put("testCode", JsonNull)
        })
    }

    // SmsLoginRequest {phone, code} -> LoginResponse; an unknown phone registers a new user.
    post("mobile/auth/login/sms", auth = false) { call ->
        val phone = call.requirePhone()
        val code = call.string("code").orEmpty().trim()
        val sent = state.smsCodes[phone]
        when {
            code.isEmpty() -> fail("sms_code_required", "请输入验证码")
            sent == null || sent.code != code -> fail("sms_code_invalid", "验证码错误")
            System.currentTimeMillis() - sent.sentAtMillis > state.smsCodeTtlSeconds * 1000 ->
                fail("sms_code_expired", "验证码已过期，请重新获取")
            else -> {
                state.smsCodes.remove(phone)
                ok(state.login(state.userByPhone(phone) ?: state.newPhoneUser(phone)))
            }
        }
    }

    // CarrierLoginRequest {loginToken, gyuid, platform} -> LoginResponse
    post("mobile/auth/login/one-click", auth = false) { call ->
        val token = call.string("loginToken").orEmpty().trim()
        // This stub reads the phone number out of the token; Getui's one-click login has the
        // server exchange the token with Getui for it.
        val phone = token.removePrefix(GETUI_TOKEN_PREFIX)
        when {
            call.string("gyuid").isNullOrBlank() -> fail("carrier_gyuid_missing", "缺少个验设备标识")
            !token.startsWith(GETUI_TOKEN_PREFIX) || !PHONE.matches(phone) ->
                fail("carrier_token_invalid", "本机号码认证失败，请使用其他方式登录")
            else -> ok(state.login(state.userByPhone(phone) ?: state.newPhoneUser(phone)))
        }
    }

    // WechatLoginRequest {code} -> LoginResponse; a new WeChat account has no phone bound.
    post("mobile/auth/login/wechat-app", auth = false) { call ->
        val code = call.string("code").orEmpty().trim()
        // This stub takes the account key from the code itself; WeChat has the server exchange the
        // code with its API for an openid.
        val key = code.removePrefix(WECHAT_CODE_PREFIX)
        if (!code.startsWith(WECHAT_CODE_PREFIX) || key.isBlank()) {
            return@post fail("wechat_code_invalid", "微信授权失败，请重试")
        }
        val user = state.userByWechat(key) ?: state.newUser(wechatKey = key, nickname = "微信用户")
        ok(state.login(user))
    }

    // RefreshTokenRequest {refreshToken} -> RefreshTokenResponse {accessToken, refreshToken}
    post("mobile/auth/refresh", auth = false) { call ->
        val session = state.refresh(call.string("refreshToken").orEmpty())
            ?: return@post fail("refresh_token_invalid", "登录已过期，请重新登录", 401)
        ok(buildJsonObject {
            put("accessToken", session.accessToken)
            put("refreshToken", session.refreshToken)
        })
    }

    // No body; the bearer token names the session to end. data is null.
    post("mobile/auth/logout") { call ->
        call.headers.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.let(state::endSession)
        ok()
    }
}

private fun Call.requirePhone(): String {
    val phone = string("phone").orEmpty().filter(Char::isDigit)
    if (!PHONE.matches(phone)) throw StubFailure(fail("phone_invalid", "请输入正确的11位手机号"))
    return phone
}

private fun StubState.newPhoneUser(phone: String): User = newUser(phone = phone, nickname = "用户${phone.takeLast(4)}")

/** LoginResponse {accessToken, refreshToken, user: LoginUserResponse {userId, nickname, avatar, phoneBound}} */
private fun StubState.login(user: User): JsonObject {
    val session = openSession(user)
    return buildJsonObject {
        put("accessToken", session.accessToken)
        put("refreshToken", session.refreshToken)
        putJsonObject("user") {
            put("userId", user.id)
            put("nickname", user.nickname)
            put("avatar", user.avatar)
            put("phoneBound", user.phone != null)
        }
    }
}
