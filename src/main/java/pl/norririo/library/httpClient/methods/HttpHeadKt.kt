/*
 * Sends an HTTP HEAD request, returning the decoded body, or any thrown failure mapped by
 * mapCallError, as a Result.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.head
import io.ktor.client.request.url
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

suspend inline fun <reified T> HttpClient.tryToHead(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit = {},
): Result<T, HttpError> = runCatching {
    head {
        url(urlString)
        // Non-2xx responses then throw inside runCatching and come back as an Err.
        expectSuccess = true
        // Runs after the defaults, so the caller's block can override the URL or expectSuccess.
        block()
    }.call.body<T>()
}.mapError { it.mapCallError() }
