/*
 * Gives tests a local HTTP server that plays the switch server at the port of url_script, and a
 * helper that waits for the app's background request before the test checks its result.
 */
package `in`.ellefen.Delhi

import android.os.AsyncTask
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ThreadPoolExecutor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Reads the string resource as a URL; path(R.string.url_script) gives only its path part, which is
 * what the server matches.
 */
fun url(string: Int) = URL(RuntimeEnvironment.getApplication().getString(string))

fun path(string: Int): String = url(string).path

// Runs the action, waits until the AsyncTask that it starts has run in the background, then lets the main looper handle the answer
fun <T> afterAnswer(action: () -> T): T {
    val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
    // The loop ends as soon as any pool task completes after action starts, or after ten seconds,
    // so a request that never ends cannot hang the test.
    val before = pool.completedTaskCount
    val result = action()
    val end = System.currentTimeMillis() + 10000
    while (pool.completedTaskCount == before && System.currentTimeMillis() < end) Thread.sleep(10)
    shadowOf(Looper.getMainLooper()).idle()
    return result
}

// The switch server on url_script's port: answers the path of each string given with (status, body), others with 404
class SwitchServer(vararg answers: Pair<Int, Pair<Int, String>>) : AutoCloseable {
    val asked = CopyOnWriteArrayList<String>()
    /**
     * If two strings share a path, the last answer given for it wins.
     */
    private val byPath = answers.associate { path(it.first) to it.second }
    private val port = url(R.string.url_script).port
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange ->
            asked.add(exchange.requestURI.path)
            val (status, body) = byPath[exchange.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
