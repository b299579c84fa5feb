/*
 * Abstracts building a Ktor HttpClient from a caller-supplied configuration block.
 */
package pl.norririo.library.httpClient.factory

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig

interface HttpClientCreator {
    fun create(configure: HttpClientConfig<*>.() -> Unit): HttpClient
}
