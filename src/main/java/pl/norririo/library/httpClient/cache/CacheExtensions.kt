/*
 * These Ktor helpers make conditional and cache-only requests. Request builders set the
 * If-Modified-Since, If-None-Match and Cache-Control headers. Response readers take Last-Modified
 * and ETag back out, so values from one response can be sent on the next request.
 */
package pl.norririo.library.httpClient.cache

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.fromHttpToGmtDate
import io.ktor.http.toHttpDate
import io.ktor.util.date.GMTDate
import kotlinx.datetime.Instant
import kotlin.time.Duration

fun HttpRequestBuilder.ifModifiedSince(instant: Instant) {
    // HTTP dates hold only whole seconds, so the milliseconds of the instant are dropped from the
    // header.
    header(HttpHeaders.IfModifiedSince, GMTDate(instant.toEpochMilliseconds()).toHttpDate())
}

fun HttpRequestBuilder.etag(etag: String) {
    header(HttpHeaders.IfNoneMatch, etag)
}

fun HttpRequestBuilder.onlyFromCache(maxStale: Duration?) {
    val headerValue = buildString {
        append("only-if-cached")
        // A maxStale of 90 seconds gives "only-if-cached, max-stale=90". A null leaves only
        // "only-if-cached". inWholeSeconds drops any fraction of a second.
        if (maxStale != null) append(", max-stale=${maxStale.inWholeSeconds}")
    }
    header(HttpHeaders.CacheControl, headerValue)
}

fun HttpResponse.lastModified(): Instant? {
    // A missing or unparsable header gives null instead of throwing.
    return headers[HttpHeaders.LastModified]?.let { runCatching { Instant.fromEpochMilliseconds(it.fromHttpToGmtDate().timestamp) }.getOrNull() }
}

fun HttpResponse.etag(): String? {
    return headers[HttpHeaders.ETag]
}
