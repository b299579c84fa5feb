package pl.norririo.library.httpClient.error

import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.http.HttpStatusCode
import pl.norririo.library.httpClient.noInternetDetection.NoInternetDetector

fun toHttpError(throwable: Throwable): HttpError? = when {
    NoInternetDetector.isNoInternet(throwable) -> HttpError.NoInternet(throwable.message)

    throwable is ClientRequestException -> throwable.toClientError()

    throwable is ServerResponseException -> HttpError.Server(response = throwable.response, errorMessage = throwable.message)
    throwable is RedirectResponseException -> HttpError.Redirect(
        response = throwable.response,
        errorMessage = throwable.message
    )

    throwable is ResponseException -> HttpError.Other(response = throwable.response, errorMessage = throwable.message)

    throwable is SocketTimeoutException -> HttpError.Timeout(throwable.message)

    else -> null
}

private fun ClientRequestException.toClientError(): HttpError.Client {
    return when (this.response.status.value) {
        HttpStatusCode.Forbidden.value ->
            HttpError.Client.Forbidden(response = response, errorMessage = message)
        HttpStatusCode.NotFound.value ->
            HttpError.Client.NotFound(response = response, errorMessage = message)
        HttpStatusCode.Unauthorized.value ->
            HttpError.Client.Unauthorized(response = response, errorMessage = message)
        HttpStatusCode.UnprocessableEntity.value ->
            HttpError.Client.UnprocessableEntity(response = response, errorMessage = message)
        HttpStatusCode.BadRequest.value ->
            HttpError.Client.BadRequest(response = response, errorMessage = message)
        else ->
            HttpError.Client.Other(response = response, errorMessage = message)
    }
}

fun mapCallError(throwable: Throwable): HttpError = toHttpError(throwable) ?: HttpError.Unknown(throwable)
