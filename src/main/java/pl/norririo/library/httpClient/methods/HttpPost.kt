/*
 * Extension functions on Ktor's HttpClient that send a request to a URL, decode the response body
 * into the reified type T and return it as a Result. Each sets expectSuccess so a non-2xx status
 * throws, and runs the call inside runCatching so any exception becomes an Err mapped through
 * mapCallError into an HttpError. The variants differ only in how they build the body: none by
 * default, url-encoded form parameters, or multipart parts from PartData.
 */
package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.runCatching

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.PartData

import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

suspend inline fun <reified T>HttpClient.tryToPost(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> {
    return runCatching {
        val builder = HttpRequestBuilder().apply {
            url(urlString)
            expectSuccess = true
            block()
            // The method is set after block, so it stays POST even if block assigns another one.
            method = HttpMethod.Post
        }
        val response = HttpStatement(builder, this).execute()
        return@runCatching response.call.body<T>()

    }.mapCallError()
}

suspend inline fun <reified T> HttpClient.tryToPostForm(
    urlString: String,
    formParameters: Parameters,
    encodeInQuery: Boolean = false,
    crossinline block: HttpRequestBuilder.() -> Unit = {},
): Result<T, HttpError> {
    return runCatching {
        // Ktor's submitForm sends a POST with a url-encoded body, or a GET with the parameters in
        // the query string when encodeInQuery is true.
        val response = submitForm(
            url = urlString,
            formParameters = formParameters,
            encodeInQuery = encodeInQuery
        ) {
            expectSuccess = true
            block()
        }
        return@runCatching response.call.body<T>()

    }.mapCallError()
}

suspend inline fun <reified T> HttpClient.tryToPostMultipartForm(
    urlString: String,
    partData: List<PartData>,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> {
    return runCatching {
        val builder = HttpRequestBuilder().apply {
            url(urlString)
            expectSuccess = true
            setBody(MultiPartFormDataContent(partData))
            block()
            // The body is set before block, so block may replace the multipart content, but POST
            // is forced last.
            method = HttpMethod.Post
        }
        val response = HttpStatement(builder, this@tryToPostMultipartForm).execute()
        return@runCatching response.call.body<T>()
    }.mapCallError()
}

suspend inline fun <reified T>HttpClient.tryToPostFormWithBinaryData(
    urlString: String,
    partData: List<PartData>,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> {
    return runCatching {
        val builder = HttpRequestBuilder().apply {
            // Method and body are set before block here, so block can override either one.
            method = HttpMethod.Post
            setBody(MultiPartFormDataContent(partData))
            url(urlString)
            expectSuccess = true
            block()
        }
        val response = HttpStatement(builder, this).execute()
        return@runCatching response.call.body<T>()
    }.mapCallError()
}
