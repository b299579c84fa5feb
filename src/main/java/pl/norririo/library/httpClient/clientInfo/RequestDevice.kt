/*
 * Serializable holder for a single device name string, with no validation.
 */
package pl.norririo.library.httpClient.clientInfo

import kotlinx.serialization.Serializable

@Serializable
public class RequestDevice(
    public val name: String
)
