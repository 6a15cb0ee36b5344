package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.time.LocalDate
import java.time.LocalDateTime

/** The find intents the assistant offers: code -> label. */
private val IDENTITY_OPTIONS = linkedMapOf(
    "find_female" to "找女朋友",
    "find_male" to "找男朋友",
    "find_son_in_law" to "为孩子找女婿",
    "find_daughter_in_law" to "为孩子找儿媳",
    "find_companion" to "找老伴",
)

/**
 * The fields of the mate preference form the assistant sends after the identity choice, keyed as the
 * saved mate preference (mobile/mate-preference) is: code -> label.
 */
private val PREFERENCE_FIELDS = linkedMapOf("ageMin" to "最小年龄", "ageMax" to "最大年龄", "residenceCity" to "期望城市")

/** How many of the latest messages `mobile/ai/init` returns; older ones come through the cursor. */
private const val INIT_PAGE = 6

/** One stored message; [content] is the user's text or the JSON of a component reply. */
private class AiMessage(val id: Int, val role: String, val content: String, val components: JsonArray, val createdAt: String)

/** One user's AI conversation: the flow state and the messages, oldest first. */
private class AiConversation {
    var intentCode = ""
    /** The mate preference the form step sent along, as saved through mobile/mate-preference. */
    var preference: JsonObject? = null
    /** Set by the match-scope answer "不限城市": the daily report then ignores the preferred city. */
    var anyCity = false
    var nextId = 1
    val messages = mutableListOf<AiMessage>()

    fun add(role: String, content: String, components: JsonArray = JsonArray(emptyList())): AiMessage =
        AiMessage(nextId++, role, content, components, LocalDateTime.now().toString()).also { messages += it }
}

/**
 * The endpoints of the Ai jobs: the conversation (init, older pages, flow, identity options),
 * component replies, the streamed chat, the daily report; and the find-intent reset, which clears
 * the AI flow state and messages. The mate preference itself is saved through the recommend routes.
 */
fun Routes.aiRoutes(state: StubState) {
    val conversations = HashMap<String, AiConversation>()
    fun conversation(call: Call) = conversations.getOrPut(call.me.id) { AiConversation() }

    /** The verified users of the gender the find intent looks for, within the preferred ages and city where given. */
    fun matches(conversation: AiConversation, me: User): List<User> {
        val gender = if (conversation.intentCode in setOf("find_male", "find_son_in_law")) "male" else "female"
        fun preferred(key: String) = (conversation.preference?.get(key) as? JsonPrimitive)?.contentOrNull.orEmpty().trim()
        val city = if (conversation.anyCity) "" else preferred("residenceCity")
        val ages = (preferred("ageMin").toIntOrNull() ?: 0)..(preferred("ageMax").toIntOrNull() ?: 200)
        return state.users.values.filter {
            it.id != me.id && it.realNameVerified && it.gender == gender &&
                (city.isBlank() || it.residenceCity == city) && (it.age ?: 0) in ages
        }
    }

    // AiInitResponse {firstVisit, onboardingRequired, messages, hasMore, nextCursor}
    get("mobile/ai/init") { call ->
        val conversation = conversation(call)
        ok(messagePage(conversation.messages, INIT_PAGE, buildJsonObject {
            put("firstVisit", conversation.messages.isEmpty())
            put("onboardingRequired", conversation.intentCode.isEmpty())
        }))
    }

    // ?before=<message id>&limit -> AiMessagePageResponse {messages, hasMore, nextCursor}
    get("mobile/ai/messages") { call ->
        val before = call.query["before"]?.toIntOrNull() ?: return@get fail("cursor_invalid", "历史消息游标无效")
        val older = conversation(call).messages.filter { it.id < before }
        ok(messagePage(older, call.queryInt("limit", 20).coerceIn(1, 50)))
    }

    // AiFlowSnapshotResponse
    get("mobile/ai/flow") { call ->
        val conversation = conversation(call)
        val preference = conversation.preference
        ok(buildJsonObject {
            put("stage", when {
                conversation.intentCode.isEmpty() -> "identity"
                preference == null -> "preference"
                else -> "chat"
            })
            put("intentCode", conversation.intentCode)
            put("companionGender", if (conversation.intentCode in setOf("find_male", "find_son_in_law")) "male" else "female")
            put("preferenceMode", if (preference == null) "" else "saved")
            put("assistantText", "告诉我更多，我会更懂您。")
            put("preferenceTitle", "择偶偏好")
            put("publishTitle", "发布征婚")
            put("verified", call.me.realNameVerified)
            put("member", false)
        })
    }

    // AiIdentityOptionsResponse {options: [{code, label}]}
    get("mobile/ai/identity-options") {
        ok(buildJsonObject {
            putJsonArray("options") {
                IDENTITY_OPTIONS.forEach { (code, label) -> add(buildJsonObject { put("code", code); put("label", label) }) }
            }
        })
    }

    // AiComponentChatRequest {componentCode, selectedValue, interactionId, action, payload}
    //   -> AiComponentChatResponse {userMessage, assistantMessage}
    post("mobile/ai/component-chat") { call ->
        val conversation = conversation(call)
        val code = call.string("componentCode").orEmpty()
        val value = call.string("selectedValue").orEmpty()
        val payload = call.body["payload"] as? JsonObject ?: JsonObject(emptyMap())
        val (label, reply) = when (code) {
            "identity-selection" -> {
                val identity = IDENTITY_OPTIONS[value] ?: return@post fail("identity_invalid", "请选择有效的身份")
                conversation.intentCode = value
                identity to preferenceForm("好的，我来帮您$identity。先说说您心中的TA：")
            }
            "mate-preference" -> {
                conversation.preference = payload
                val summary = PREFERENCE_FIELDS.entries.joinToString("，") { (key, name) ->
                    "$name ${(payload[key] as? JsonPrimitive)?.contentOrNull.orEmpty().ifBlank { "不限" }}"
                }
                "已提交择偶偏好" to buildJsonArray {
                    add(component("text") { put("text", "已记住您的期待：$summary。推荐时要只看同城吗？") })
                    add(component("match-scope") {
                        putJsonArray("options") {
                            add(buildJsonObject { put("code", "same_city"); put("label", "只看同城") })
                            add(buildJsonObject { put("code", "any_city"); put("label", "不限城市") })
                        }
                    })
                }
            }
            "match-scope" -> {
                conversation.anyCity = value != "same_city"
                val scope = if (conversation.anyCity) "不限城市" else "只看同城"
                scope to buildJsonArray {
                    add(component("text") { put("text", "好的，按「$scope」为您挑选。今天的推荐报告已经准备好了。") })
                    add(component("profile-cards") {
                        putJsonArray("cards") {
                            matches(conversation, call.me).forEach { add(buildJsonObject { put("userId", it.id); put("nickname", it.nickname) }) }
                        }
                    })
                    add(component("ai-daily-report") { put("title", "查看今日报告") })
                }
            }
            else -> value to buildJsonArray { add(component("text") { put("text", "已收到您的选择：$value") }) }
        }
        val userContent = buildJsonObject {
            put("componentCode", code)
            put("selectedValue", value)
            put("label", label)
        }
        val user = conversation.add("user", userContent.toString())
        val assistant = conversation.add("assistant", "", reply)
        ok(buildJsonObject {
            put("userMessage", user.toJson())
            put("assistantMessage", assistant.toJson())
        })
    }

    // AiStreamRequest {message} -> server-sent events: meta, token..., done {text, components,
    // userMessageId, assistantMessageId}. The reply is a plain stand-in for the model, made from
    // the message; its tokens are a few characters each.
    post("mobile/ai/chat/stream") { call ->
        val message = call.string("message").orEmpty().trim()
        if (message.isEmpty()) return@post fail("message_required", "请输入想说的话")
        val conversation = conversation(call)
        val reply = "我听到了：「$message」。能再多说说您对TA的期待吗？"
        val user = conversation.add("user", message)
        val assistant = conversation.add("assistant", reply, buildJsonArray { add(component("text") { put("text", reply) }) })
        val events = mutableListOf<Pair<String, JsonElement>>("meta" to buildJsonObject { put("traceId", "trace-${assistant.id}") })
        reply.chunked(4).forEach { events += "token" to buildJsonObject { put("text", it) } }
        events += "done" to buildJsonObject {
            put("text", reply)
            putJsonArray("components") {}
            put("userMessageId", user.id.toString())
            put("assistantMessageId", assistant.id.toString())
        }
        sse(events, delayMillis = 30)
    }

    // AiDailyReportResponse {reportDate, title, summary, items: [{content}]}: the verified users of
    // the gender the find intent looks for, within the preferred ages and city where given.
    get("mobile/ai/daily-report") { call ->
        val conversation = conversation(call)
        if (conversation.intentCode.isEmpty()) return@get fail("intent_required", "请先告诉我您在为谁寻找")
        val matches = matches(conversation, call.me)
        ok(buildJsonObject {
            put("reportDate", LocalDate.now().toString())
            put("title", "今日推荐报告")
            put("summary", "今天为您找到${matches.size}位合适的人选")
            putJsonArray("items") {
                matches.forEach { add(buildJsonObject { put("content", "${it.nickname}，${it.age}岁，${it.residenceCity}，${it.occupation}") }) }
            }
        })
    }

    // FindIntentResetRequest {confirm}: clears the AI flow state and the AI messages.
    post("mobile/find-intent/reset") { call ->
        if (call.body["confirm"] != JsonPrimitive(true)) return@post fail("confirm_required", "请确认重置")
        conversations.remove(call.me.id)
        ok(buildJsonObject { put("reset", true) })
    }
}

/** The latest [limit] of [messages] with hasMore and the cursor (the oldest id returned) to page back from. */
private fun messagePage(messages: List<AiMessage>, limit: Int, extra: JsonObject = JsonObject(emptyMap())): JsonObject {
    val page = messages.takeLast(limit)
    val hasMore = messages.size > page.size
    return JsonObject(
        extra + mapOf(
            "messages" to JsonArray(page.map { it.toJson() }),
            "hasMore" to JsonPrimitive(hasMore),
            "nextCursor" to JsonPrimitive(if (hasMore) page.first().id.toString() else null),
        ),
    )
}

private fun preferenceForm(text: String): JsonArray = buildJsonArray {
    add(component("mate-preference") {
        put("text", text)
        put("submitText", "保存并继续")
        putJsonArray("fields") {
            PREFERENCE_FIELDS.forEach { (code, label) ->
                add(buildJsonObject { put("code", code); put("label", label); put("placeholder", "不限") })
            }
        }
    })
}

private fun component(code: String, data: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit): JsonObject = buildJsonObject {
    put("code", code)
    put("position", "in_stream")
    putJsonObject("data", data)
}

/** AiMessageResponse {id, role, content, status, createdAt, components} */
private fun AiMessage.toJson(): JsonObject = buildJsonObject {
    put("id", id.toString())
    put("role", role)
    put("content", content)
    put("status", "normal")
    put("createdAt", createdAt)
    put("components", components)
}
