package pl.norririo.library.httpClient.clientInfo

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders

/**
 * Ktor's header() appends, so calling this twice sends two values under the same header name.
 */
public fun HttpRequestBuilder.clientInfo(clientInfo: ClientInfo): Unit {
    header(HttpHeaders.clientInfo, clientInfo.toFormatString())
}

// Null when the header is missing or cannot be parsed.
public val HttpResponse.clientInfo: ClientInfo?
    get() = headers[HttpHeaders.clientInfo]?.let { value ->
        runCatching { ClientInfo.from(value) }.getOrNull()
    }

/**
 * The request writer and the response reader both use this name, so changing it affects both.
 */
public val HttpHeaders.clientInfo: String
    get() = "Client-Info"

// Function form of [HttpHeaders.clientInfo], as Java-style callers use it.
@JvmName("clientInfoHeaderName")
public fun HttpHeaders.getClientInfo(): String = clientInfo
