/*
 * Stand-in for the park's content server (TreespotApplication.baseUrl, `https://park.example/`) and the review
 * server (`https://review.example:8443/review/`), which can't be had here. It runs the JDK's
 * com.sun.net.httpserver on a free loopback port and answers the app's calls (shared/jobs.md §5) from a data folder:
 *
 *   update_time.json        GET update/modifiedAt: the update times, an UpdateTimeModel
 *                           {"lastModifiedTime":..,"lastModifiedQuestTime":..,...}
 *   guide/<table>.json      GET update/json?...&zip=1: one file per table of the guide database,
 *                           {"structure":["column",...],"data":[[value,...],...]}; sent as a zip whose first entry
 *                           is the JSON array of {"table":"<table>","structure":[...],"data":[...]} of every file
 *   quest/<table>.json      GET quest/update?zip=1: the same for the quest database
 *   colors.json             GET update/colors
 *   any other file          GET of its path: media/photo/1/s.jpg, media/get/7, trip/track/3 (GPX),
 *                           quest/update/track/id/2, tiles/12/2263/1334.png, ...
 *   reviews/                POST .../reviews: each body is kept in order as reviews/<n>.json (and in [receivedReviews])
 *
 * A call for which the folder holds nothing gets 404 with the server's error body {"name","message","status","type"}.
 * Every answer is read from the folder when asked, so a test changes the folder to change the answers.
 */
package pl.norririo.stub.server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ParkServer(private val dataFolder: File) : Closeable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val reviews = CopyOnWriteArrayList<String>()
    private val tableAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val tablesAdapter = Moshi.Builder().build().adapter<List<Map<String, Any?>>>(
        Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    )

    /** Base URL of the server, ending with a slash */
    val baseUrl: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    /** Bodies of the reviews posted so far */
    val receivedReviews: List<String>
        get() = reviews.toList()

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): ParkServer = apply { server.start() }

    override fun close() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }.joinToString("/")
        when {
            exchange.requestMethod == "POST" && path.endsWith("reviews") -> saveReview(exchange)
            path == "update/modifiedAt" -> sendFile(exchange, File(dataFolder, "update_time.json"), JSON)
            path == "update/json" -> sendTables(exchange, File(dataFolder, "guide"))
            path == "quest/update" -> sendTables(exchange, File(dataFolder, "quest"))
            path == "update/colors" -> sendFile(exchange, File(dataFolder, "colors.json"), JSON)
            else -> sendFile(exchange, File(dataFolder, path), contentTypeOf(path))
        }
    }

    private fun saveReview(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        synchronized(reviews) {
            reviews.add(body)
            File(dataFolder, "reviews").apply { mkdirs() }.resolve("${reviews.size}.json").writeText(body)
        }
        send(exchange, 201, body.toByteArray(), JSON)
    }

    private fun sendTables(exchange: HttpExchange, folder: File) {
        val files = folder.listFiles { file -> file.extension == "json" }?.sortedBy { it.name }
        if (files == null) return sendNotFound(exchange)
        val tables = files.map { file -> mapOf("table" to file.nameWithoutExtension) + tableAdapter.fromJson(file.readText())!! }
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("update.json"))
            it.write(tablesAdapter.toJson(tables).toByteArray())
            it.closeEntry()
        }
        send(exchange, 200, zip.toByteArray(), "application/zip")
    }

    private fun sendFile(exchange: HttpExchange, file: File, contentType: String) {
        if (file.isFile && file.canonicalPath.startsWith(dataFolder.canonicalPath)) {
            send(exchange, 200, file.readBytes(), contentType)
        } else {
            sendNotFound(exchange)
        }
    }

    private fun sendNotFound(exchange: HttpExchange) {
        val error = """{"name":"Not Found","message":"Nothing at ${exchange.requestURI.path}","status":404,"type":"NotFoundHttpException"}"""
        send(exchange, 404, error.toByteArray(), JSON)
    }

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, contentType: String) {
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun contentTypeOf(path: String) = when (path.substringAfterLast('.', "")) {
        "json" -> JSON
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        "mp3" -> "audio/mpeg"
        "gpx", "xml" -> "application/gpx+xml"
        else -> "application/octet-stream"
    }

    private companion object {
        const val JSON = "application/json"
    }
}
