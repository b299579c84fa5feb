/*
 * Serializable status block of a server response; its checks compare the status text with
 * ServerStatusCode tags and treat only code 401 as unauthorized.
 */
package pl.norririo.library.httpClient.uglyResponse

import kotlinx.serialization.Serializable

@Serializable
data class UglyResponseStatus(val status: String, val message: String? = null, val code: Int? = null) {

    fun isOK() = status == ServerStatusCode.OK.tag
    fun isUnauthorized() = code != null && code == 401
    fun isError() = status == ServerStatusCode.ERROR.tag
}
