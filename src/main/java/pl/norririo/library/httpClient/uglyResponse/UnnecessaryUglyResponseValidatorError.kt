/*
 * An Error whose message names the request URL; printOnConsole prints that message to standard
 * output with an "HTTP Client:" prefix.
 */
package pl.norririo.library.httpClient.uglyResponse

import io.ktor.client.request.HttpRequest

class UnnecessaryUglyResponseValidatorError(request: HttpRequest) : Error("Request for ${request.url} doesn't need UglyResponseValidator") {

    fun printOnConsole() = println("HTTP Client: $message")
}
