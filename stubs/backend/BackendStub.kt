/*
 * A plain stand-in for the app's backend, for the tests and the start command: an HTTP server on
 * loopback (JDK com.sun.net.httpserver) that keeps all state in memory and computes every answer
 * from the requests it has seen (users, SMS codes, tokens, profiles). It serves only the endpoints
 * the app's jobs call, under http://127.0.0.1:<port>/api/, each answering the app's envelope
 * {"code":0,"errorTag":null,"message":"ok","data":...}. Business errors are HTTP 200 with a non-zero
 * code, an errorTag and a Chinese message; a missing, unknown or expired access token on a route
 * that needs auth is HTTP 401 (code 401, errorTag "unauthorized").
 *
 * Seeded users (complete, real-name verified profiles) can log in by SMS with phones
 * 13900000001..13900000006; any other phone creates a new user with a nearly empty profile.
 *
 * Endpoints live in small handler groups (ConfigRoutes.kt, AuthRoutes.kt, AccountRoutes.kt), each an
 * extension on [Routes]; a later feature adds its own file and one line in [BackendStub.routes].
 */
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One request as the stub received it; [path] is relative to `/api/` (e.g. `mobile/users/me`). */
data class RecordedRequest(val method: String, val path: String, val query: String?, val authorization: String?)

class BackendStub(
    smsCooldownSeconds: Long = 60,
    smsCodeTtlSeconds: Long = 300,
) {
    internal val state = StubState(smsCooldownSeconds, smsCodeTtlSeconds)

    /** The config `GET mobile/config` serves; a test may replace it before the app loads it. */
    @Volatile
    var mobileConfig: JsonObject = DefaultMobileConfig

    private val routes = Routes().apply {
        configRoutes(this@BackendStub)
        authRoutes(state)
        accountRoutes(state)
        recommendRoutes(state)
        datingRoutes(state)
        aiRoutes(state)
        chatRoutes(state)
        profileRoutes(state)
        fileRoutes(state)
    }

    private val log = CopyOnWriteArrayList<RecordedRequest>()

    /** Every request received so far, oldest first. */
    val requests: List<RecordedRequest> get() = log.toList()

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    fun start(port: Int = 0): BackendStub {
        check(server == null) { "already started" }
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            executor = pool
            createContext("/") { exchange -> try { serve(exchange) } finally { exchange.close() } }
            start()
        }
        executor = pool
        return this
    }

    /** `http://127.0.0.1:<port>/api/` */
    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}/api/"

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** The code the server last "sent" by SMS to [phone], until it is used. */
    fun lastSmsCode(phone: String): String? = synchronized(state) { state.smsCodes[phone]?.code }

    /** Every issued access token becomes invalid: the next authenticated call gets 401 and must refresh. */
    fun expireAccessTokens() = synchronized(state) { state.expireAccessTokens() }

    /** The billing stand-in's only way to pay: marks a prepay order paid, which grants its membership. For tests. */
    fun markOrderPaid(orderId: String) = synchronized(state) { state.profiles.markPaid(orderId) }

    private fun serve(exchange: HttpExchange) {
        val method = exchange.requestMethod.uppercase()
        val fullPath = exchange.requestURI.path
        val rawQuery = exchange.requestURI.rawQuery
        val authorization = exchange.requestHeaders.getFirst("Authorization")
        val path = fullPath.removePrefix("/api/")
        log += RecordedRequest(method, path, rawQuery, authorization)

        val body = exchange.requestBody.readBytes()
        val match = if (fullPath.startsWith("/api/")) routes.find(method, path) else null
        val reply: Reply = if (match == null) {
            Reply.Envelope(404, "not_found", "接口不存在：$method $path", JsonNull, httpStatus = 404)
        } else {
            synchronized(state) {
                val user = authorization?.removePrefix("Bearer ")?.trim()?.let(state::userForAccessToken)
                if (match.auth && user == null) {
                    unauthorized()
                } else {
                    val call = Call(method, path, match.params, parseQuery(rawQuery), exchange.requestHeaders, body, user)
                    try {
                        match.handler(call)
                    } catch (failure: StubFailure) {
                        failure.reply
                    } catch (error: Exception) {
                        System.err.println("BackendStub: $method $path failed: $error")
                        error.printStackTrace()
                        Reply.Envelope(500, "server_error", "服务器内部错误", JsonNull, httpStatus = 500)
                    }
                }
            }
        }
        when (reply) {
            is Reply.Envelope -> {
                val bytes = reply.toJson().toString().toByteArray(Charsets.UTF_8)
                exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(reply.httpStatus, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
            is Reply.Stream -> {
                exchange.responseHeaders.set("Content-Type", reply.contentType)
                exchange.responseHeaders.set("Cache-Control", "no-cache")
                exchange.sendResponseHeaders(200, 0)
                reply.write(exchange.responseBody)
            }
        }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
        }
}
