/*
 * Sends a chat message to the AI endpoint and turns the server-sent event stream it returns into a
 * cold Flow of AiStreamEvent values. Each collection builds one POST request and enqueues it
 * asynchronously. The response callback reads the body line by line, groups lines into events and
 * passes each payload to parseEvent, which maps it onto a typed event. Failures are emitted as an
 * Error event before the flow closes. When the collector stops, the HTTP call is cancelled.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.model.AiComponent
import com.jalnotro.tuoshuzhe.core.model.AiStreamEvent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AiChatStreamClient @Inject constructor(
    private val client: OkHttpClient,
    private val config: NetworkConfig,
    private val json: Json,
) {
    fun stream(message: String): Flow<AiStreamEvent> = callbackFlow {
        // This runs only when the flow is collected, so a blank message reaches the collector as
        // an exception rather than an Error event.
        require(message.isNotBlank()) { "AI message cannot be blank" }

        val request = Request.Builder()
            .url("${config.baseUrl}mobile/ai/chat/stream")
            .header("Accept", "text/event-stream")
            .post(
                json.encodeToString(
                    AiStreamRequest.serializer(),
                    AiStreamRequest(message.trim()),
                ).toRequestBody("application/json".toMediaType()),
            )
            .build()

        val call = client.newCall(request)
        // The callbacks run on an OkHttp thread and cannot suspend, so events are offered to the
        // channel with trySend.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                trySend(AiStreamEvent.Error(e.message ?: "网络连接异常"))
                // Closing with the exception means the collector sees the Error event and then the
                // flow fails with that exception.
                close(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // A read that fails mid-stream ends the flow as a failed call does.
                try { response.use {
                    if (!it.isSuccessful) {
                        trySend(AiStreamEvent.Error("AI 服务请求失败（${it.code}）"))
                        // A non-2xx status ends the flow normally, with the status code included
                        // in the Error message.
                        close()
                        return
                    }

                    val source = it.body.source()
                    val data = StringBuilder()
                    // Data that has no preceding "event:" line keeps the name "message", which
                    // parseEvent does not map, so that data is dropped.
                    var pendingEvent = "message"

                    // Server-sent events: "event:" names the event, "data:" lines accumulate,
                    // and a blank line dispatches the collected payload.
                    while (!source.exhausted() && !call.isCanceled()) {
                        val line = source.readUtf8Line() ?: break
                        when {
                            line.startsWith("event:") -> {
                                pendingEvent = line.substringAfter(':').trim()
                            }

                            line.startsWith("data:") -> {
                                // Several data lines join with newlines, so "data: a" followed by
                                // "data: b" yields the payload "a\nb".
                                if (data.isNotEmpty()) data.append('\n')
                                data.append(line.substringAfter(':').trimStart())
                            }

                            line.isBlank() -> {
                                if (data.isNotEmpty()) {
                                    val payload = data.toString()
                                    parseEvent(pendingEvent, payload)?.let(::trySend)
                                    data.clear()
                                }
                                // The name is reset even when there was no data, so one event's
                                // name never carries over to the next block.
                                pendingEvent = "message"
                            }
                        }
                    }

                    // A stream that ends without a final blank line still dispatches its last
                    // collected event.
                    if (data.isNotEmpty()) {
                        val payload = data.toString()
                        parseEvent(pendingEvent, payload)?.let(::trySend)
                    }
                    close()
                } } catch (e: IOException) {
                    onFailure(call, e)
                }
            }
        })

        awaitClose {
            // Cancelling the call stops the read loop through its isCanceled check.
            call.cancel()
        }
    }

    private fun parseEvent(name: String, payload: String): AiStreamEvent? {
        return runCatching {
            // Text that is not JSON makes this throw, which sends control to the fallback in
            // getOrElse.
            val obj = json.parseToJsonElement(payload) as? JsonObject
            // Null only when the payload is not a JSON object; a missing key yields "".
            fun string(key: String) = obj?.let { it[key]?.jsonPrimitive?.content.orEmpty() }
            // A JSON value that is not an object leaves obj null, so meta, token and error use the
            // raw payload and done gets empty fields.
            when (name) {
                "meta" -> AiStreamEvent.Meta(traceId = string("traceId") ?: payload)
                "token" -> AiStreamEvent.Token(text = string("text") ?: payload)
                "done" -> AiStreamEvent.Done(
                    text = string("text").orEmpty(),
                    components = obj?.get("components")?.parseComponents().orEmpty(),
                    userMessageId = string("userMessageId").orEmpty(),
                    assistantMessageId = string("assistantMessageId").orEmpty(),
                )
                "error" -> AiStreamEvent.Error(string("message") ?: payload)
                else -> null
            }
        }.getOrElse {
            // Raw text is still usable as a token or an error message, but meta and done events
            // need JSON and are dropped.
            when (name) {
                "token" -> AiStreamEvent.Token(payload)
                "error" -> AiStreamEvent.Error(payload)
                else -> null
            }
        }
    }

    private fun JsonElement.parseComponents(): List<AiComponent> {
        // A value that is not an array yields an empty list, and entries that are not objects or
        // have a blank code are skipped.
        return (this as? JsonArray).orEmpty().mapNotNull { item ->
            val obj = item as? JsonObject ?: return@mapNotNull null
            val code = obj["code"]?.jsonPrimitive?.content.orEmpty()
            if (code.isBlank()) null else AiComponent(code = code, data = obj["data"])
        }
    }
}
