/*
 * Models HTTP call failures as a closed hierarchy, letting callers handle each case exhaustively.
 * Response-based cases keep the response and a message, and client errors split into subclasses of
 * Client. Thrown failures become Unknown, Timeout or NoInternet.
 */
package pl.norririo.library.httpClient.error

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

sealed class HttpError {
    data class Other(val response: HttpResponse, val message: String?) : HttpError()
    data class Redirect(val response: HttpResponse, val message: String?) : HttpError()
    /**
     * Client is a plain sealed class rather than a data class, so its subclasses compare by
     * identity, and every subclass prints with the same Client prefix.
     */
    sealed class Client(val response: HttpResponse, val message: String?) : HttpError() {
        class BadRequest(response: HttpResponse, message: String?) : Client(response, message)
        class Unauthorized(response: HttpResponse, message: String?) : Client(response, message)
        class UnprocessableEntity(response: HttpResponse, message: String?) : Client(response, message)
        class Forbidden(response: HttpResponse, message: String?) : Client(response, message)
        class NotFound(response: HttpResponse, message: String?) : Client(response, message)
        class Other(response: HttpResponse, message: String?) : Client(response, message)

        /**
         * Suspends while the stored response's body is read as text.
         */
        suspend fun getContentText() = response.bodyAsText()
        override fun toString(): String {
            return "Client(response=$response, message=$message)"
        }
    }
    data class Unknown(val cause: Throwable) : HttpError()
    data class Timeout(val message: String?): HttpError()
    data class NoInternet(val message: String?): HttpError()
    data class Server(val response: HttpResponse, val message: String?) : HttpError()

    val isConnectionIssue get() = this is NoInternet || this is Timeout
    /**
     * Adds Server to the connection cases, so only Client, Redirect, Other and Unknown give false.
     */
    val isConnectToServerIssue get() = isConnectionIssue || this is Server
}
