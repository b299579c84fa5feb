/*
 * Downloads a URL into a file with a GET request, streams the body in chunks and reports progress
 * through a callback. The throwing variant returns true on a 2xx status and false for statuses
 * outside 2xx and 3xx. On a 3xx status it calls itself with the Location header. The non-throwing
 * variant turns any exception into false.
 */
package pl.norririo.library.httpClient.downloadFile

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes
import java.io.File
import kotlin.time.Duration.Companion.minutes

suspend fun HttpClient.downloadFileOrThrow(
    file: File,
    url: String,
    bufferSize: Long = 4096,
    configureTimeout: HttpTimeout.HttpTimeoutCapabilityConfiguration.() -> Unit = {},
    listener: (DownloadProgress) -> Unit = {},
): Boolean {
    return prepareRequest {
        url(url)
        timeout {
            // The ten-minute default is set before configureTimeout runs, so the caller's block
            // can override it.
            requestTimeoutMillis = 10.minutes.inWholeMilliseconds
            configureTimeout()
        }
        onDownload { bytesSentTotal, contentLength ->
            listener(DownloadProgress(bytesSentTotal, contentLength))
        }
        method = HttpMethod.Get
    }.execute { response ->
        when {
            response.status.isSuccess() -> {
                val channel: ByteReadChannel = response.body()
                while (!channel.isClosedForRead) {
                    // Reads up to bufferSize bytes per pass. The bytes are appended, so content
                    // already in the file is kept.
                    val packet = channel.readRemaining(bufferSize)
                    while (!packet.endOfInput) {
                        val bytes = packet.readBytes()
                        file.appendBytes(bytes)
                    }
                }
                true
            }

            response.status.value in 300..399 -> {
                val newUrl = response.headers[HttpHeaders.Location] ?: ""
                // The redirected call uses the default buffer size, timeout and listener.
                downloadFileOrThrow(file, newUrl)
            }

            else -> false
        }
    }
}

suspend fun HttpClient.downloadFile(
    file: File,
    url: String,
    bufferSize: Long = 4096L,
    configureTimeout: HttpTimeout.HttpTimeoutCapabilityConfiguration.() -> Unit = {},
    listener: (DownloadProgress) -> Unit = {},
): Boolean =
    runCatching { downloadFileOrThrow(file, url, bufferSize, configureTimeout, listener) }
        .getOrDefault(false)
