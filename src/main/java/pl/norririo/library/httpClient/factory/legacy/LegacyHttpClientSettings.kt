/*
 * Carries language, client info and a platform-specific map, empty by default, for
 * LegacyHttpClientFactory.
 */
package pl.norririo.library.httpClient.factory.legacy

import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.kotlinUtils.languages.Language

class LegacyHttpClientSettings(
    val language: Language,
    val clientInfo: ClientInfo,
    val platformSpecific: Map<String, Any> = HashMap()
)
