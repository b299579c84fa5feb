/*
 * Builds a GET request on HttpURLConnection whose setters return the same object, so timeouts must
 * be chained before the first call that needs the response. code() makes the connection, and
 * header, receive and body each go through it. IOExceptions from opening the URL and from reading
 * the response come out wrapped in HttpRequestException.
 */
package library.admistad.pl.map_library.downloader

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * A GET request over [HttpURLConnection], connected on the first call that needs the response.
 * I/O failures are thrown as [HttpRequestException].
 */
class HttpRequest private constructor(url: String) {

    class HttpRequestException(cause: IOException) : RuntimeException(cause)

    private val connection: HttpURLConnection = wrap { URL(url).openConnection() as HttpURLConnection }

    fun connectTimeout(timeout: Int): HttpRequest = apply { connection.connectTimeout = timeout }

    fun readTimeout(timeout: Int): HttpRequest = apply { connection.readTimeout = timeout }

    fun code(): Int = wrap { connection.responseCode }

    fun ok(): Boolean = code() == HttpURLConnection.HTTP_OK

    /**
     * code() runs first so the response has arrived before the header is read; a missing header
     * gives "" rather than null.
     */
    fun header(name: String): String = wrap { code(); connection.getHeaderField(name) ?: "" }

    /** Writes the response body (or the error body) to [file]. */
    fun receive(file: File): HttpRequest = apply {
        wrap { stream().use { input -> file.outputStream().use { output -> input.copyTo(output) } } }
    }

    fun body(): String = wrap { stream().bufferedReader().use { it.readText() } }

    /**
     * Below 400 the body comes from inputStream. From 400 up (for example 404) it comes from
     * errorStream, which can be null; then an empty stream is used, so body() gives "" and receive
     * writes an empty file.
     */
    private fun stream(): InputStream =
        if (code() < HttpURLConnection.HTTP_BAD_REQUEST) connection.inputStream
        else connection.errorStream ?: InputStream.nullInputStream()

    private fun <R> wrap(block: () -> R): R =
        try {
            block()
        } catch (e: IOException) {
            throw HttpRequestException(e)
        }

    companion object {
        fun get(url: String): HttpRequest = HttpRequest(url)
    }
}
