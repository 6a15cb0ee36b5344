package stubs.backend

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** GET mobile/config: the server-driven [BackendStub.mobileConfig]; needs no login. */
fun Routes.configRoutes(stub: BackendStub) {
    get("mobile/config", auth = false) { ok(stub.mobileConfig) }
}

/** A PageDefinition section: id, type, title, subtitle, enabled, sortOrder, action, items, dataSource. */
private fun section(id: String, type: String, title: String, subtitle: String, sortOrder: Int, action: JsonObject? = null) =
    buildJsonObject {
        put("id", id)
        put("type", type)
        put("title", title)
        put("subtitle", subtitle)
        put("enabled", true)
        put("sortOrder", sortOrder)
        put("action", action ?: buildJsonObject { put("type", "NONE") })
        putJsonArray("items") {}
        put("dataSource", JsonNull)
    }

/**
 * MobileAppConfig (core/model/MobileAppConfig.kt) with a schema-1 serverDriven part. Its texts differ
 * from the app's built-in ServerDrivenConfig.SafeDefault, so a test can tell a server-driven text:
 * the login page's "privacy" section gives the privacy gate its title and summary.
 */
val DefaultMobileConfig: JsonObject = buildJsonObject {
    put("version", 3)
    put("logo", JsonNull)
    put("slogan", "认真相遇，从真实开始")
    put("subSlogan", "每一份资料都经过核验，每一次心动都值得回应")
    put("guidanceUnit", "AI数心旁婚恋服务中心")
    put("splashImage", JsonNull)
    put("splashVideo", JsonNull)
    put("aiGreeting", "你好，我是数心旁，你的AI婚恋顾问。")
    put("aiIntro", "告诉我你的择偶想法，我来帮你找到合适的人。")
    put("aiAttachment", JsonNull)
    put("supportPhone", "400-820-5200")
    put("supportEmail", "support@example.com")
    put("supportHours", "每天 09:00-21:00")
    put("supportResponseHours", 24)
    put("safetyResponseHours", 2)
    putJsonObject("serverDriven") {
        put("schemaVersion", 1)
        putJsonArray("pages") {
            add(buildJsonObject {
                put("pageCode", "launch")
                put("title", "启动页")
                put("sections", buildJsonArray {
                    add(section("brand", "HERO", "认真相遇，从真实开始", "每一份资料都经过核验，每一次心动都值得回应", 10))
                })
            })
            add(buildJsonObject {
                put("pageCode", "login")
                put("title", "登录")
                put("sections", buildJsonArray {
                    add(section("brand_intro", "TEXT", "真实核验，安心相识", "AI数心旁为认真交往的你，推荐经过实名核验的对象。", 10))
                    add(
                        section(
                            "privacy", "NOTICE", "服务协议与隐私保护提示",
                            "登录前请阅读并同意《用户服务协议》与《隐私政策》。本平台仅向年满18周岁的单身用户提供服务。",
                            20,
                            action = buildJsonObject { put("type", "CONTENT"); put("target", "privacy_policy") },
                        ),
                    )
                })
            })
        }
        putJsonArray("forms") {}
        putJsonArray("navigation") {}
        putJsonArray("contents") {
            add(buildJsonObject {
                put("code", "privacy_policy"); put("title", "隐私政策")
                put("body", "我们仅为提供婚恋服务收集必要的信息，并依法保护您的个人信息。"); put("version", 1); put("enabled", true)
            })
            add(buildJsonObject {
                put("code", "user_agreement"); put("title", "用户服务协议")
                put("body", "使用本平台即表示您同意如实填写资料、文明交友。"); put("version", 1); put("enabled", true)
            })
        }
        putJsonObject("featureFlags") {}
    }
}
