/*
 * Builds Ktor clients with timeout support, JSON content negotiation and default headers taken
 * from a settings lambda. The lambda is called once at construction to seed the platform-specific
 * map passed to HttpClientProvider, and again on each request to fill the headers. As a result,
 * language and client info can change between requests while the platform settings stay fixed.
 * When cache is true, the first client built is stored and returned by later getClient calls.
 */
package pl.norririo.library.httpClient.factory.legacy

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import pl.norririo.library.httpClient.clientInfo.clientInfo
import pl.norririo.library.httpClient.factory.provider.HttpClientProvider
import pl.norririo.library.httpClient.factory.provider.HttpPlatformSpecificSettings

class LegacyHttpClientFactory(
    private val settingsProvider: () -> LegacyHttpClientSettings,
    private val applyJsonContentType: Boolean = true,
    private val cache: Boolean = false
) {
    private var cached: HttpClient? = null
    private val provider = HttpClientProvider(HttpPlatformSpecificSettings(settingsProvider().platformSpecific.toMutableMap()))

    fun getClient(modify: HttpClientConfig<*>.() -> Unit = {}): HttpClient {
        // With caching on, a stored client is returned as is, so the modify block passed to any
        // later call is never applied.
        return cached ?: provider.get {
            install(HttpTimeout)
            // Unknown keys in responses are skipped instead of failing decoding, and properties
            // equal to their default values are left out of encoded bodies.
            val serializationJson = Json {
                useArrayPolymorphism = false
                encodeDefaults = false
                prettyPrint = true
                ignoreUnknownKeys = true
            }
            install(ContentNegotiation) {
                json(serializationJson)
            }
            setupDefaultRequest()
            modify()
        }.also {
            // Only keep the client around when caching is enabled
            if (cache) cached = it
        }
    }

    private fun HttpClientConfig<*>.setupDefaultRequest() {
        defaultRequest {
            // Settings are read per request so language/client changes are picked up
            val settings = settingsProvider()
            if (applyJsonContentType) {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                header(HttpHeaders.Accept, ContentType.Application.Json)
            }
            header("Device-Id", settings.clientInfo.device.name)
            header("Version", settings.clientInfo.application.version)
            header(HttpHeaders.clientInfo, settings.clientInfo.toFormatString())
            header(HttpHeaders.AcceptLanguage, settings.language.languageCode)
        }
    }
}
