/*
 * Implements AiChatRepository, using AiChatApi for request-and-response calls and
 * AiChatStreamClient for streamed replies. Each request goes through call, which turns exceptions
 * into AppResult.Failure. It also goes through requiredData, which unwraps the ApiEnvelope or
 * throws an ApiException. Server messages pass through mapMessage, which picks a role, extracts UI
 * components and display text, and repairs mis-decoded Chinese. History lists then pass through
 * restoreIdentitySelectorHistory. The injected Json parses message content, which may hold a
 * component array or a selection object.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.AiChatInit
import com.jalnotro.tuoshuzhe.core.model.AiChatMessage
import com.jalnotro.tuoshuzhe.core.model.AiComponent
import com.jalnotro.tuoshuzhe.core.model.AiComponentReply
import com.jalnotro.tuoshuzhe.core.model.AiDailyReport
import com.jalnotro.tuoshuzhe.core.model.AiFlowSnapshot
import com.jalnotro.tuoshuzhe.core.model.AiIdentityOption
import com.jalnotro.tuoshuzhe.core.model.AiMessageRole
import com.jalnotro.tuoshuzhe.core.model.AiStreamEvent
import com.jalnotro.tuoshuzhe.core.network.AiChatApi
import com.jalnotro.tuoshuzhe.core.network.AiChatStreamClient
import com.jalnotro.tuoshuzhe.core.network.AiComponentChatRequest
import com.jalnotro.tuoshuzhe.core.network.AiMessageResponse
import com.jalnotro.tuoshuzhe.core.network.ApiEnvelope
import com.jalnotro.tuoshuzhe.core.network.ApiException
import com.jalnotro.tuoshuzhe.core.network.AppErrorMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultAiChatRepository @Inject constructor(
    private val api: AiChatApi,
    private val streamClient: AiChatStreamClient,
    private val json: Json,
) : AiChatRepository {
    /**
     * onboardingRequired falls back to firstVisit when the server omits it, so a first visit
     * without the flag is still treated as needing onboarding.
     */
    override suspend fun init(): AppResult<AiChatInit> = call {
        val data = requiredData(api.init())
        val messages = data.messages.map(::mapMessage)
        AiChatInit(
            firstVisit = data.firstVisit,
            onboardingRequired = data.onboardingRequired ?: data.firstVisit,
            messages = restoreIdentitySelectorHistory(messages),
            hasMore = data.hasMore,
            nextCursor = data.nextCursor,
        )
    }

    /**
     * A blank cursor is rejected locally with a Validation failure, before any request is made.
     */
    override suspend fun loadOlder(before: String, limit: Int): AppResult<AiChatInit> {
        if (before.isBlank()) {
            return AppResult.Failure(AppError.Validation(message = "缺少历史消息游标"))
        }
        return call {
            // limit is clamped to the range 1 to 50, so 0 becomes 1 and 200 becomes 50.
            val response = requiredData(
                api.messages(before = before, limit = limit.coerceIn(1, 50)),
            )
            val messages = response.messages.map(::mapMessage)
            // Older pages never report a first visit or onboarding. Only hasMore and nextCursor
            // drive further paging.
            AiChatInit(
                firstVisit = false,
                onboardingRequired = false,
                messages = restoreIdentitySelectorHistory(messages),
                hasMore = response.hasMore,
                nextCursor = response.nextCursor,
            )
        }
    }

    /**
     * Only labels go through the encoding repair, and codes pass through unchanged.
     */
    override suspend fun identityOptions(): AppResult<List<AiIdentityOption>> = call {
        requiredData(api.identityOptions()).options.map {
            AiIdentityOption(
                code = it.code,
                label = it.label.repairChineseEncoding(),
            )
        }
    }

    /**
     * Only the assistant text and the two titles are repaired. Stage, codes and flags are kept as
     * received.
     */
    override suspend fun flowSnapshot(): AppResult<AiFlowSnapshot> = call {
        val data = requiredData(api.flow())
        AiFlowSnapshot(
            stage = data.stage,
            intentCode = data.intentCode,
            companionGender = data.companionGender,
            preferenceMode = data.preferenceMode,
            assistantText = data.assistantText.repairChineseEncoding(),
            preferenceTitle = data.preferenceTitle.repairChineseEncoding(),
            publishTitle = data.publishTitle.repairChineseEncoding(),
            verified = data.verified,
            member = data.member,
        )
    }

    /**
     * Each report item is reduced to its content string. The title and summary are copied as
     * received.
     */
    override suspend fun dailyReport(): AppResult<AiDailyReport> = call {
        val data = requiredData(api.dailyReport())
        AiDailyReport(
            reportDate = data.reportDate,
            title = data.title,
            summary = data.summary,
            items = data.items.map { it.content },
        )
    }

    override suspend fun componentChat(
        componentCode: String,
        selectedValue: String,
        interactionId: String,
        action: String,
        payload: Map<String, JsonElement>,
    ): AppResult<AiComponentReply> {
        // A blank componentCode or interactionId fails validation locally, while selectedValue may
        // be blank.
        if (componentCode.isBlank() || interactionId.isBlank()) {
            return AppResult.Failure(AppError.Validation(message = "无效的 AI 组件操作"))
        }
        return call {
            val data = requiredData(
                api.componentChat(
                    AiComponentChatRequest(
                        componentCode = componentCode,
                        selectedValue = selectedValue,
                        interactionId = interactionId,
                        action = action,
                        payload = payload,
                    ),
                ),
            )
            // The reply holds both the user's message and the assistant's answer, each mapped the
            // same way as history messages.
            AiComponentReply(
                userMessage = mapMessage(data.userMessage),
                assistantMessage = mapMessage(data.assistantMessage),
            )
        }
    }

    override fun streamText(message: String): Flow<AiStreamEvent> {
        // Blank input yields a one-item flow holding an Error event, with no network call.
        // Otherwise the message is trimmed before streaming.
        if (message.isBlank()) {
            return flowOf(AiStreamEvent.Error("请输入想说的话"))
        }
        return streamClient.stream(message.trim())
    }

    private fun mapMessage(response: AiMessageResponse): AiChatMessage {
        // Any role string other than "user" is treated as the assistant.
        val role = if (response.role == "user") {
            AiMessageRole.USER
        } else {
            AiMessageRole.ASSISTANT
        }
        // The content is parsed once and reused below. Content that is not JSON gives null, which
        // leaves no fallback components and keeps the raw text.
        val parsedComponents = runCatching { json.parseToJsonElement(response.content) }.getOrNull()
        val components = if (role == AiMessageRole.ASSISTANT) {
            // Structured components take priority, and entries with blank codes are dropped. Only
            // when none remain does the code fall back to a JSON array in the content. For
            // example, empty components with content [{"code":"card","data":{}}] give one card
            // component.
            response.components
                .mapNotNull { item ->
                    val code = item.code.takeIf(String::isNotBlank) ?: return@mapNotNull null
                    AiComponent(
                        code = code,
                        data = item.data?.repairChineseEncoding(),
                        position = item.position,
                    )
                }
                .ifEmpty { parseComponents(parsedComponents) }
        } else {
            emptyList()
        }
        // For user content such as {"label":"A","selectedValue":"a"}, the text shown is A. Without
        // a label it is a, and for content that is not an object it is the raw content. Assistant
        // text comes from the first component whose data yields text.
        val displayText = if (role == AiMessageRole.USER) {
            val data = parsedComponents as? JsonObject
            data?.string("label")?.takeIf(String::isNotBlank)
                ?: data?.string("selectedValue")?.takeIf(String::isNotBlank)
                ?: response.content
        } else {
            components.firstNotNullOfOrNull(::componentText).orEmpty()
        }
        // failed is true only when the status is exactly "failed".
        return AiChatMessage(
            id = response.id,
            role = role,
            rawContent = response.content.repairChineseEncoding(),
            text = displayText.repairChineseEncoding(),
            components = components,
            failed = response.status == "failed",
            createdAt = response.createdAt,
        )
    }

    /**
     * Input that is not an array, and items that are not objects or lack a non-blank code, yield
     * nothing. position is left at its default on this path.
     */
    private fun parseComponents(element: JsonElement?): List<AiComponent> {
        val array = element as? JsonArray ?: return emptyList()
        return array.mapNotNull { item ->
            val componentJson = item as? JsonObject ?: return@mapNotNull null
            val code = componentJson.string("code").takeIf(String::isNotBlank) ?: return@mapNotNull null
            AiComponent(
                code = code,
                data = componentJson["data"]?.repairChineseEncoding(),
            )
        }
    }

    // Re-inserts an identity-selection component before a user's identity choice
    // when the preceding message no longer carries that selector.
    private fun restoreIdentitySelectorHistory(messages: List<AiChatMessage>): List<AiChatMessage> {
        val result = mutableListOf<AiChatMessage>()
        messages.forEach { message ->
            val payload = if (message.role == AiMessageRole.USER) {
                // Only user messages are parsed. Content that is not a JSON object gives null, and
                // the message is copied through unchanged.
                runCatching { json.parseToJsonElement(message.rawContent) }.getOrNull() as? JsonObject
            } else {
                null
            }
            if (payload?.string("componentCode") == "identity-selection") {
                val selectedCode = payload.string("selectedValue")
                // Only the entry directly before in the result is checked, and it may itself be a
                // synthetic entry. For example, [assistant without selector, user {componentCode:
                // identity-selection, selectedValue: x}] becomes [assistant, synthetic selector
                // with selectedCode x, user].
                val leadingComponentExists = result.lastOrNull()?.components?.any {
                    it.code == "identity-selection"
                } == true
                if (!leadingComponentExists) {
                    // The synthetic id is derived from the user message id and it shares that
                    // message's timestamp. Reloading the same history therefore produces the same
                    // ids.
                    result += AiChatMessage(
                        id = "history-identity-${message.id}",
                        role = AiMessageRole.ASSISTANT,
                        rawContent = "",
                        text = "",
                        components = listOf(
                            AiComponent(
                                code = "identity-selection",
                                data = JsonObject(mapOf("selectedCode" to JsonPrimitive(selectedCode))),
                            ),
                        ),
                        failed = false,
                        createdAt = message.createdAt,
                    )
                }
            }
            result += message
        }
        return result
    }

    private fun componentText(component: AiComponent): String? {
        // Only object data is read. Keys are tried in the order text, content, title, message, so
        // a component with both a title and a text shows the text.
        val data = component.data as? JsonObject ?: return null
        return listOf("text", "content", "title", "message")
            .firstNotNullOfOrNull { key -> data.string(key).takeIf(String::isNotBlank) }
    }

    /**
     * Missing keys and non-primitive values both read as an empty string, which callers skip
     * through their isNotBlank checks.
     */
    private fun JsonObject.string(key: String): String =
        (this[key] as? JsonPrimitive)?.content.orEmpty()

    /**
     * Catches every Throwable and turns it into a Failure, so callers never see an exception from
     * the wrapped calls. Only CancellationException, which AppErrorMapper rethrows, ends the
     * cancelled coroutine.
     */
    private suspend fun <T> call(block: suspend () -> T): AppResult<T> =
        try {
            AppResult.Success(block())
        } catch (error: Throwable) {
            AppResult.Failure(AppErrorMapper.fromThrowable(error))
        }

    /**
     * A null data field is treated as an error whatever the envelope code says. Its code, errorTag
     * and message become an ApiException, which call then maps to a Failure.
     */
    private fun <T> requiredData(envelope: ApiEnvelope<T>): T =
        envelope.data ?: throw ApiException(
            code = envelope.code,
            errorTag = envelope.errorTag,
            message = envelope.message,
        )
}

/**
 * Rebuilds the JSON tree recursively and repairs only string primitives. Numbers, booleans and
 * nulls are returned as they are.
 */
private fun JsonElement.repairChineseEncoding(): JsonElement = when (this) {
    is JsonPrimitive -> if (isString) JsonPrimitive(content.repairChineseEncoding()) else this
    is JsonArray -> JsonArray(map { it.repairChineseEncoding() })
    is JsonObject -> JsonObject(mapValues { (_, value) -> value.repairChineseEncoding() })
}

private fun String.repairChineseEncoding(): String {
    if (isBlank()) return this
    // Characters typical of UTF-8 text that was wrongly decoded as GB18030.
    val suspiciousPattern = "[\\u951b\\u9286\\u93b4\\u93ae\\u93b5\\u9428\\u9352\\u7487\\u6d60\\u93c8\\u935a\\u59dd]"
    // Only strings containing one of the marker characters are re-decoded, so ordinary text is
    // left untouched.
    if (!contains(Regex(suspiciousPattern))) return this
    return runCatching {
        // Reverses the mis-decoding by encoding the text back to GB18030 bytes and reading those
        // bytes as UTF-8. If that throws, produces a replacement character or comes out blank, the
        // original string is kept.
        String(toByteArray(charset("GB18030")), Charsets.UTF_8)
    }.getOrElse { this }
        .takeUnless { it.contains('\uFFFD') || it.isBlank() }
        ?: this
}
