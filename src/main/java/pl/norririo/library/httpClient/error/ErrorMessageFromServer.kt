/*
 * Models the error bodies a server may send, either a map of form-field messages or a single text
 * message, and reads them from an HttpError's response. Only Client and Server errors have their
 * body read; every other HttpError yields null. Decoding uses the Json passed in, which defaults
 * to Serialization.commonJson.
 */
package pl.norririo.library.httpClient.error

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import pl.norririo.library.kotlinUtils.serialization.Serialization

@Serializable
sealed class ErrorMessageFromServer {
    @Serializable
    data class FormErrors(
        val errorMap: Map<String, List<String>>,
    ) : ErrorMessageFromServer() {
        /**
         * Joins with the default ", " separator, so ["required","too short"] becomes "required,
         * too short"; returns null when the key is absent.
         */
        fun getFor(key: String): String? = errorMap[key]?.joinToString()

        companion object {
            fun empty(): FormErrors {
                return FormErrors(
                    errorMap = emptyMap(),
                )
            }
        }
    }

    @Serializable
    data class Text(val message: String, val code: String? = null) : ErrorMessageFromServer()
}

suspend fun HttpError.getErrorMessageFromServer(json: Json = Serialization.commonJson): ErrorMessageFromServer? = when (this) {
    is HttpError.Client -> response.getMessageError(json)
    is HttpError.Server -> response.getMessageError(json)
    else -> null
}

// The body format is chosen by the Content-Type header sent with the error response.
private suspend fun HttpResponse.getMessageError(json: Json): ErrorMessageFromServer? {
    // A missing header becomes "", which matches neither branch, so the result is null.
    val contentType = headers[HttpHeaders.ContentType].orEmpty()
    return when {
        // Checked before "message", so a content type containing both strings is decoded as form
        // errors; malformed JSON throws rather than returning null.
        contentType.contains("form-error") -> ErrorMessageFromServer.FormErrors(
            json.decodeFromString(
                MapSerializer(
                    keySerializer = String.serializer(),
                    valueSerializer = ListSerializer(String.serializer())
                ),
                bodyAsText()
            )
        )
        // A body without "code" decodes with code set to null.
        contentType.contains("message") -> json.decodeFromString<ErrorMessageFromServer.Text>(bodyAsText())
        else -> null
    }
}
