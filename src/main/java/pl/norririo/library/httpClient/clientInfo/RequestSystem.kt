/*
 * Serializable pairing of a SystemType with a free-form version string.
 */
package pl.norririo.library.httpClient.clientInfo

import kotlinx.serialization.Serializable

@Serializable
public class RequestSystem(
    public val type: SystemType,
    public val version: String
)
