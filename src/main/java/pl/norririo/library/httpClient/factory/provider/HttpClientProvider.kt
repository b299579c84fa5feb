/*
 * Builds Ktor clients on the OkHttp engine with retry on connection failure, then applies the
 * caller's configuration block.
 */
package pl.norririo.library.httpClient.factory.provider

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

class HttpClientProvider(
	settings: HttpPlatformSpecificSettings
) {

	fun get(
		modify: HttpClientConfig<*>.() -> Unit
	): HttpClient = HttpClient(OkHttp) {
		engine {
			config {
				retryOnConnectionFailure(true)
			}
		}
		// Runs last, so caller settings win.
		modify()
	}
}
