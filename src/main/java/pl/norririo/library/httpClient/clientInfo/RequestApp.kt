/*
 * Serializable holder of an app name and version, both plain strings.
 */
package pl.norririo.library.httpClient.clientInfo

import kotlinx.serialization.Serializable

@Serializable
public class RequestApp(
    public val name: String,
    public val version: String
)
