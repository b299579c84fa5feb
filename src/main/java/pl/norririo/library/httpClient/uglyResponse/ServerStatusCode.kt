/*
 * Pairs each server status with its textual tag, OK or ERROR.
 */
package pl.norririo.library.httpClient.uglyResponse

public enum class ServerStatusCode(
    public val tag: String
) {
    OK(tag = "OK"),
    ERROR(tag = "ERROR")
}
