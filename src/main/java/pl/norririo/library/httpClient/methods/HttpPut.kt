/*
 * Sends a PUT with this client and decodes the body as T. expectSuccess makes failing statuses
 * throw, and mapCallError turns any thrown exception into an HttpError, so failures come back as
 * an Err result.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.put

import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

/**
 * Wykonuje zapytanie PUT na serwer i zwraca wynik jako Result za pomocą wcześniej
 * przygotowanego klienta.
 */
public suspend inline fun <reified T> HttpClient.tryToPut(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> =
    runCatching {
        put(urlString) {
            // Set before block() runs, so the caller's block can still override it.
            expectSuccess = true
            block()
        }.body<T>()
    }
        .mapError { it.mapCallError() }
