/*
 * Runs a JDK HttpServer on the loopback address and a free port. It records every request path in
 * arrival order and answers from the tiles map. The server starts in the constructor, so baseUrl
 * is usable at once, and close stops it with no delay.
 */
package library.admistad.pl.map_library.TileProvider

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A local tile server: answers the paths in [tiles] with their bytes, anything else with 404. */
class TestTileServer(private val tiles: Map<String, ByteArray>) : AutoCloseable {

    val requests: MutableList<String> = CopyOnWriteArrayList()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests.add(path)
            val body = tiles[path]
            // A length of -1 tells HttpServer that no body follows, which the 404 case needs.
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    val baseUrl: String = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    companion object {
        // Each body is "tile " plus its path, so a test can tell which path was served.
        fun tiles(vararg paths: String): Map<String, ByteArray> =
            paths.associateWithTo(ConcurrentHashMap()) { "tile $it".toByteArray() }
    }
}
