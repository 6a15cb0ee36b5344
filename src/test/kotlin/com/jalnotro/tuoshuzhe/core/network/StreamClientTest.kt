/*
 * Runs a one-shot HTTP server on a loopback socket and points both AiChatStreamClient and
 * ProfileAiSummaryStreamClient at it. The server sends one token event in a chunked
 * text/event-stream reply, then closes without the final chunk. Each test expects the token first,
 * an Error event last, and collection ending in an IOException rather than normal completion. The
 * collect helper returns what was emitted together with whatever ended the flow. JUnit builds a
 * new instance per test, so each test gets its own socket and accept thread.
 */
package com.jalnotro.tuoshuzhe.core.network

import android.app.Application
import com.jalnotro.tuoshuzhe.core.model.AiStreamEvent
import com.jalnotro.tuoshuzhe.core.model.ProfileAiSummaryEvent
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The two event-stream clients when the connection drops in the middle of the body. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamClientTest {
    /**
     * Port 0 picks a free port. A backlog of 1 is enough because only one connection is ever
     * accepted.
     */
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val config = NetworkConfig("http://127.0.0.1:${server.localPort}/api/", "test", "1.0.0", false)

    init {
        // Answers one request with a chunked event stream that holds one token event, then closes
        // the connection without ending the body.
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = socket.getInputStream()
                val head = StringBuilder()
                // Reads one byte at a time until the blank line that ends the request headers.
                while (!head.endsWith("\r\n\r\n")) head.append(input.read().toChar())
                // Consumes the request body, sized by a case-insensitive Content-Length match, so
                // the client's request is fully read before the reply is written.
                input.readNBytes(Regex("(?i)content-length: *(\\d+)").find(head)!!.groupValues[1].toInt())
                val event = "event: token\ndata: {\"text\":\"一半\"}\n\n".toByteArray()
                socket.getOutputStream().apply {
                    write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nTransfer-Encoding: chunked\r\n\r\n".toByteArray())
                    // Writes one chunk: its size in hex, the event bytes, then CRLF. No
                    // zero-length terminating chunk follows, so the client sees the body cut off
                    // when use closes the socket.
                    write("${Integer.toHexString(event.size)}\r\n".toByteArray() + event + "\r\n".toByteArray())
                    flush()
                }
            }
        }
    }

    @After fun close() = server.close()

    private fun <T> collect(flow: Flow<T>): Pair<List<T>, Throwable?> {
        val events = mutableListOf<T>()
        // Any exception, including the timeout after 10 seconds, is captured rather than thrown,
        // so the events received before it can still be checked.
        val failure = runCatching { runBlocking { withTimeout(10_000) { flow.collect { events += it } } } }.exceptionOrNull()
        return events to failure
    }

    @Test fun aDroppedAiChatStreamFailsAfterItsErrorEvent() {
        val (events, failure) = collect(AiChatStreamClient(OkHttpClient(), config, NetworkBindingsModule.provideJson()).stream("在吗"))
        assertEquals(AiStreamEvent.Token("一半"), events.first())
        assertTrue(events.last() is AiStreamEvent.Error)
        // Passing the failure as the message shows what was thrown when it is not an IOException.
        assertTrue("$failure", failure is IOException)
    }

    @Test fun aDroppedProfileSummaryStreamFailsAfterItsErrorEvent() {
        val (events, failure) = collect(ProfileAiSummaryStreamClient(OkHttpClient(), config, NetworkBindingsModule.provideJson()).stream("r-1"))
        assertEquals(ProfileAiSummaryEvent.Token("一半"), events.first())
        assertTrue(events.last() is ProfileAiSummaryEvent.Error)
        assertTrue("$failure", failure is IOException)
    }
}
