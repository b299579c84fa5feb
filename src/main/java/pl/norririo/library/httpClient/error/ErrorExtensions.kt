/*
 * Converts throwables raised by Ktor HTTP calls into the HttpError hierarchy, either directly or
 * on the error side of a Result. toHttpError checks its conditions in a fixed order and returns
 * null for anything it does not recognise. mapCallError then wraps such unrecognised throwables as
 * HttpError.Unknown, so callers always receive an HttpError.
 */
package pl.norririo.library.httpClient.error

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.http.HttpStatusCode
import pl.norririo.library.httpClient.noInternetDetection.NoInternetDetector

/**
 * Branch order matters: the no-internet check runs first, and ResponseException comes after its
 * Ktor subclasses (client, server, redirect) so that it does not catch them first.
 */
fun toHttpError(throwable: Throwable): HttpError? = when {
    NoInternetDetector.isNoInternet(throwable) -> HttpError.NoInternet(throwable.message)

    throwable is ClientRequestException -> throwable.toClientError()

    throwable is ServerResponseException -> HttpError.Server(response = throwable.response, message = throwable.message)
    throwable is RedirectResponseException -> HttpError.Redirect(
        response = throwable.response,
        message = throwable.message
    )

    throwable is ResponseException -> HttpError.Other(response = throwable.response, message = throwable.message)

    throwable is SocketTimeoutException -> HttpError.Timeout(throwable.message)

    else -> null
}

/**
 * Picks a Client subtype from the numeric status, for example 404 gives NotFound, while an
 * unlisted code such as 409 gives Other.
 */
private fun ClientRequestException.toClientError(): HttpError.Client {
    return when (this.response.status.value) {
        HttpStatusCode.Forbidden.value ->
            HttpError.Client.Forbidden(response = response, message = message)
        HttpStatusCode.NotFound.value ->
            HttpError.Client.NotFound(response = response, message = message)
        HttpStatusCode.Unauthorized.value ->
            HttpError.Client.Unauthorized(response = response, message = message)
        HttpStatusCode.UnprocessableEntity.value ->
            HttpError.Client.UnprocessableEntity(response = response, message = message)
        HttpStatusCode.BadRequest.value ->
            HttpError.Client.BadRequest(response = response, message = message)
        else ->
            HttpError.Client.Other(response = response, message = message)
    }
}

fun Throwable.mapCallError(): HttpError = toHttpError(this) ?: HttpError.Unknown(this)

/**
 * Only the error side is converted; a success value passes through unchanged.
 */
fun <T> Result<T, Throwable>.mapCallError(): Result<T, HttpError> = mapError { it.mapCallError() }
