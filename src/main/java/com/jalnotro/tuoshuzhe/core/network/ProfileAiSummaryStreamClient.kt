/*
 * Streams a server-sent-events reply for a profile AI summary and turns it into a cold Flow of
 * ProfileAiSummaryEvent values. stream posts a JSON body that holds the trigger request id. It
 * then reads the response line by line on OkHttp's callback thread, groups the lines into events
 * at each blank line, and passes every finished event to parse, which maps the event name to a
 * model type. A network failure, a non-2xx reply or a failed read each emit an Error event before
 * the flow closes, and a collector that stops collecting cancels the call through awaitClose.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.model.ProfileAiSummaryEvent
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

@Singleton
class ProfileAiSummaryStreamClient @Inject constructor(
    private val client: OkHttpClient,
    private val config: NetworkConfig,
    private val json: Json
) {
    /**
     * Each collection builds and enqueues its own call, so two collectors make two separate
     * requests.
     */
    fun stream(triggerRequestId: String): Flow<ProfileAiSummaryEvent> = callbackFlow {
        val body = buildJsonObject { put("triggerRequestId", triggerRequestId) }.toString()
        val request = Request.Builder()
            .url(config.baseUrl + "mobile/profile/ai-summary")
            .header("Accept", "text/event-stream")
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()
        val call = client.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The fixed fallback text is used only when the exception carries no message.
                trySend(ProfileAiSummaryEvent.Error(e.message ?: "网络连接异常"))
                // Closing with the exception makes the collector see it as a failure once the
                // Error event has been delivered.
                close(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // A read that fails mid-stream ends the flow as a failed call does.
                try { response.use {
                    // For a non-2xx reply the body is never read: one Error event carrying the
                    // HTTP code is sent and the flow ends normally. The return leaves onResponse,
                    // and use still closes the response.
                    if (!response.isSuccessful) {
                        trySend(ProfileAiSummaryEvent.Error("AI 顾问请求失败（${response.code}）"))
                        close()
                        return
                    }

                    val source = response.body.source()
                    // Each event's name defaults to "message" and is reset after every blank line,
                    // so a name never carries over to the next event.
                    var eventName = "message"
                    val dataLines = StringBuilder()
                    // The isCanceled check stops reading once awaitClose has cancelled the call.
                    while (!source.exhausted() && !call.isCanceled()) {
                        val line = source.readUtf8Line() ?: break
                        when {
                            line.startsWith("event:") -> eventName = line.substringAfter(':').trim()
                            line.startsWith("data:") -> {
                                // Several data lines in one event are joined with newlines, so
                                // "data: a" followed by "data: b" gives "a\nb".
                                if (dataLines.isNotEmpty()) dataLines.append('\n')
                                // substringAfter splits only at the first colon, so "data: x:y"
                                // yields "x:y".
                                dataLines.append(line.substringAfter(':').trimStart())
                            }

                            // A blank line dispatches the pending event. Lines with any other
                            // prefix, such as "id:" or ":", match no branch and are ignored.
                            line.isBlank() -> {
                                if (dataLines.isNotEmpty()) {
                                    val payload = dataLines.toString()
                                    parse(eventName, payload)?.let { trySend(it) }
                                    dataLines.clear()
                                }
                                eventName = "message"
                            }
                        }
                    }
                    // This flushes a final event when the stream ends without a trailing blank
                    // line.
                    if (dataLines.isNotEmpty()) {
                        val payload = dataLines.toString()
                        parse(eventName, payload)?.let { trySend(it) }
                    }
                    close()
                } } catch (e: IOException) {
                    // Routing read errors through onFailure gives them the same Error event and
                    // failed close as a connection failure.
                    onFailure(call, e)
                }
            }
        })

        // Keeps the flow open until one of the close calls runs, and cancels the HTTP call if the
        // collector leaves first.
        awaitClose { call.cancel() }
    }

    /**
     * Returns null for event names it does not know, and the caller then drops that event.
     */
    private fun parse(name: String, payload: String): ProfileAiSummaryEvent? {
        return runCatching {
            // JSON that is not an object, such as "[1]", is treated as an empty object, so a token
            // event for it carries the text "".
            val obj = json.parseToJsonElement(payload) as? JsonObject ?: JsonObject(emptyMap())
            when (name) {
                "token" -> ProfileAiSummaryEvent.Token(obj["text"]?.jsonPrimitive?.content.orEmpty())
                "recommend_card" -> ProfileAiSummaryEvent.RecommendCard(obj)
                "summary_done" -> ProfileAiSummaryEvent.SummaryDone(obj["text"]?.jsonPrimitive?.content.orEmpty())
                "recommend_done" -> ProfileAiSummaryEvent.RecommendDone(obj)
                "done" -> ProfileAiSummaryEvent.Done
                "error" -> ProfileAiSummaryEvent.Error(obj["message"]?.jsonPrimitive?.content ?: payload)
                else -> null
            }
        }.getOrElse {
            // This branch runs when the payload is not valid JSON or a field is not a primitive.
            // For example, a token event with data "hello" becomes Token("hello"), while other
            // names are dropped.
            when (name) {
                "token" -> ProfileAiSummaryEvent.Token(payload)
                "error" -> ProfileAiSummaryEvent.Error(payload)
                else -> null
            }
        }
    }
}
