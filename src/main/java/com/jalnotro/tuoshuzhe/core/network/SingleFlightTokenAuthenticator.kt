/*
 * Answers OkHttp 401 challenges by returning a retried request that carries a current bearer
 * token, or null to let the 401 stand. The cheap guard checks run before locking. The session
 * read, token comparison, refresh and save all run under one mutex, so concurrent 401s queue and
 * later ones find the token already replaced. runBlocking holds the OkHttp thread until this
 * finishes.
 */
package com.jalnotro.tuoshuzhe.core.network

import com.jalnotro.tuoshuzhe.core.datastore.SessionStore
import com.jalnotro.tuoshuzhe.core.model.Session
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * [Authenticator] 实现"单飞 + replay"语义：
 *
 *  - 仅在 [refreshMutex] 上串行刷新，避免并发请求重复刷新。
 *  - 不写入任何持久标记；靠 [responseCount] 上限和 replay 标记头防止循环。
 *  - 事先读 DataStore 判断 [Session.isAuthenticated]：未登录时不刷新。
 *  - 通过请求 header 上的 token 与 DataStore 中已存的 token 比对，若已被
 *    别的并发请求刷新，则直接用新 token replay。
 *  - 其它情况走 [TokenRefreshGateway.refresh] 落盘 + replay；刷新失败时清除会话。
 *  - replay 时给请求加 X-SXP-Auth-Retry: 1 标记，避免对同一请求再次 replay。
 */
class SingleFlightTokenAuthenticator @Inject constructor(
    private val sessionStore: SessionStore,
    private val refreshGatewayProvider: Provider<TokenRefreshGateway>,
) : Authenticator {

    /**
     * Wraps an already-built gateway in a Provider so both constructors share one path.
     */
    constructor(
        sessionStore: SessionStore,
        refreshGateway: TokenRefreshGateway,
    ) : this(sessionStore, Provider { refreshGateway })

    private val refreshMutex = Mutex()

    override fun authenticate(route: Route?, response: Response): Request? {
        val req = response.request

        // 认证接口自身的 401 不触发刷新，避免递归。
        if (req.url.isAuthenticationEndpoint()) return null

        // 打在同一请求上的 retry 标记：防止对 replay 的二次 401 再次 replay。
        if (req.header(AUTH_RETRY_HEADER) != null) return null

        // 硬上限：同一请求的 response 累计达到 2 次直接放弃 replay。
        if (responseCount(response) >= 2) return null

        // Null when the header is missing or blank after stripping, which sends the request down
        // the refresh path; a value without the Bearer prefix is compared whole.
        val requestToken = req.header("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotBlank() }

        return runBlocking {
            refreshMutex.withLock {
                val current = sessionStore.session.first()
                if (!current.isAuthenticated) return@withLock null

                // 快速分支：DataStore 中的 token 已被换成别的新值，
                // 跳过刷新，直接用新值 replay。
                if (requestToken != null && current.accessToken != requestToken) {
                    // Example: the request went out with token A and the store now holds B, so it
                    // is replayed with B and no refresh call is made.
                    return@withLock replayWith(req, current.accessToken)
                }

                // 慢路径：调用刷新接口；失败时清除会话并放弃。
                val refreshed = try {
                    refreshGatewayProvider.get().refresh(current.refreshToken)
                } catch (_: Exception) {
                    // Any exception from refresh logs the user out, and the original 401 is
                    // returned to the caller.
                    sessionStore.clear()
                    return@withLock null
                }

                if (!refreshed.isAuthenticated) {
                    sessionStore.clear()
                    return@withLock null
                }

                // Keeps the stored user when the refresh reply carries none.
                val updated = refreshed.copy(user = refreshed.user ?: current.user)
                // Saved before the replay so that requests waiting on the mutex see the new token
                // and take the fast branch.
                sessionStore.save(updated)
                replayWith(req, updated.accessToken)
            }
        }
    }

    private fun replayWith(req: Request, token: String): Request =
        req.newBuilder()
            .header("Authorization", "Bearer $token")
            .header(AUTH_RETRY_HEADER, "1")
            .build()

    /**
     * Counts this response plus its priorResponse chain: a first 401 gives 1, and a 401 following
     * a replay or redirect gives 2.
     */
    private fun responseCount(response: Response): Int {
        var count = 1
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }
}
