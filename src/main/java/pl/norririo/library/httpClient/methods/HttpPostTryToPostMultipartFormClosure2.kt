package pl.norririo.library.httpClient.methods

import io.ktor.client.request.HttpRequestBuilder

/**
 * Domyślna konfiguracja zapytania, która nie zmienia buildera.
 */
object HttpPostTryToPostMultipartFormClosure2 : (HttpRequestBuilder) -> Unit {

    /**
     * Leaves the builder untouched, so the request goes out exactly as the caller configured it.
     */
    override fun invoke(builder: HttpRequestBuilder) {
    }
}
