package stubs.backend

import com.sun.net.httpserver.Headers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.io.OutputStream

/** One request as a handler sees it. [path] is relative to `/api/`, e.g. `mobile/users/me`. */
class Call(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val headers: Headers,
    /** The body as sent. */
    val rawBody: ByteArray,
    /** The caller, when a valid access token was sent; never null on a route that needs auth. */
    val user: User?,
) {
    val me: User get() = user ?: error("route $path is not registered with auth = true")

    fun param(name: String): String = pathParams.getValue(name)

    /** The JSON body as an object (empty when there is no body); malformed JSON answers "bad_request". */
    val body: JsonObject by lazy {
        val text = rawBody.toString(Charsets.UTF_8)
        if (text.isBlank()) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(text) as JsonObject }
            .getOrElse { throw StubFailure(fail("bad_request", "请求参数格式错误")) }
    }

    /** A body field as text: null when absent or JSON null. */
    fun string(name: String): String? = (body[name] as? JsonPrimitive)?.contentOrNull

    fun queryInt(name: String, default: Int): Int = query[name]?.toIntOrNull() ?: default

    /** [path] (relative to `/api/`) as an absolute URL on the address the caller reached this server at. */
    fun absoluteUrl(path: String): String = "http://${headers.getFirst("Host")}/api/$path"
}

/** What a handler answers. */
sealed interface Reply {
    /** `{"code","errorTag","message","data"}` with the given HTTP status. */
    class Envelope(
        val code: Int,
        val errorTag: String?,
        val message: String,
        val data: JsonElement,
        val httpStatus: Int = 200,
    ) : Reply {
        fun toJson(): JsonObject = buildJsonObject {
            put("code", code)
            put("errorTag", errorTag)
            put("message", message)
            put("data", data)
        }
    }

    /** A streamed body (e.g. `text/event-stream`); [write] runs after the state lock is released. */
    class Stream(val contentType: String, val write: (OutputStream) -> Unit) : Reply
}

/** Thrown from deep inside a handler to answer with [reply] at once. */
class StubFailure(val reply: Reply.Envelope) : RuntimeException(reply.message)

fun ok(data: JsonElement = JsonNull): Reply.Envelope = Reply.Envelope(0, null, "ok", data)

/** A business error: HTTP 200, envelope code != 0, data null. */
fun fail(errorTag: String, message: String, code: Int = 400): Reply.Envelope =
    Reply.Envelope(code, errorTag, message, JsonNull)

fun unauthorized(): Reply.Envelope =
    Reply.Envelope(401, "unauthorized", "登录已失效，请重新登录", JsonNull, httpStatus = 401)

/** A page in the app's `records/total/current/size` shape, from the `current` (1-based) and `size` query parameters. */
fun page(all: List<JsonElement>, call: Call, extra: JsonObject = JsonObject(emptyMap())): JsonObject {
    val current = call.queryInt("current", 1).coerceAtLeast(1)
    val size = call.queryInt("size", 20).coerceIn(1, 100)
    val records = all.drop((current - 1) * size).take(size)
    return JsonObject(
        extra + mapOf(
            "records" to JsonArray(records),
            "total" to JsonPrimitive(all.size),
            "current" to JsonPrimitive(current),
            "size" to JsonPrimitive(size),
        ),
    )
}

/** Server-sent events: each pair is (event name, data), written as `event:`/`data:` lines and a blank line. */
fun sse(events: List<Pair<String, JsonElement>>, delayMillis: Long = 0): Reply.Stream =
    Reply.Stream("text/event-stream; charset=utf-8") { out ->
        for ((event, data) in events) {
            out.write("event: $event\ndata: $data\n\n".toByteArray(Charsets.UTF_8))
            out.flush()
            if (delayMillis > 0) Thread.sleep(delayMillis)
        }
    }

/** The route table: method + path pattern (literal segments and `{name}` parameters). */
class Routes {
    private class Route(val method: String, val segments: List<String>, val auth: Boolean, val handler: (Call) -> Reply)

    class Match(val auth: Boolean, val params: Map<String, String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, auth: Boolean = true, handler: (Call) -> Reply) = add("GET", pattern, auth, handler)
    fun post(pattern: String, auth: Boolean = true, handler: (Call) -> Reply) = add("POST", pattern, auth, handler)
    fun put(pattern: String, auth: Boolean = true, handler: (Call) -> Reply) = add("PUT", pattern, auth, handler)
    fun delete(pattern: String, auth: Boolean = true, handler: (Call) -> Reply) = add("DELETE", pattern, auth, handler)

    private fun add(method: String, pattern: String, auth: Boolean, handler: (Call) -> Reply) {
        routes += Route(method, pattern.trim('/').split('/'), auth, handler)
    }

    /** The matching route with the fewest `{}` parameters, so literal paths win over parameterised ones. */
    fun find(method: String, path: String): Match? {
        val parts = path.trim('/').split('/')
        return routes.asSequence()
            .filter { it.method == method && it.segments.size == parts.size }
            .mapNotNull { route ->
                val params = mutableMapOf<String, String>()
                val matches = route.segments.indices.all { i ->
                    val seg = route.segments[i]
                    if (seg.startsWith("{") && seg.endsWith("}")) {
                        params[seg.substring(1, seg.length - 1)] = parts[i]; true
                    } else seg == parts[i]
                }
                if (matches) Match(route.auth, params, route.handler) else null
            }
            .minByOrNull { it.params.size }
    }
}
