package pl.norririo.library.httpClient.error

import kotlinx.serialization.Serializable

@Serializable
sealed class ErrorMessageFromServer {
    @Serializable
    data class FormErrors(
        val errorMap: Map<String, List<String>>,
    ) : ErrorMessageFromServer() {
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
