/*
 * Holds optional client info and language; both are null when omitted.
 */
package pl.norririo.library.httpClient.factory

import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.kotlinUtils.languages.Language

class HttpFactorySettings(
    val clientInfo: ClientInfo? = null,
    val language: Language? = null
)
