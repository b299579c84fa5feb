/*
 * Writes a Language code into a request's Accept-Language header and reads that header from a
 * response back into a Language.
 */
package pl.norririo.library.httpClient.language

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import pl.norririo.library.kotlinUtils.languages.Language

fun HttpRequestBuilder.acceptLanguage(language: Language) {
	header(HttpHeaders.AcceptLanguage, language.languageCode)
}

fun HttpResponse.acceptLanguage(): Language? {
	// Returns null when the header is absent; otherwise the result is whatever Language.fromCode
	// gives.
	return this.headers[HttpHeaders.AcceptLanguage]?.let { acceptLanguage ->
		Language.fromCode(acceptLanguage)
	}
}
