/*
 * Holds an error body reported by the server. isUnauthorized checks for HTTP 401, and the
 * companion builds a sample error for tests.
 */
package pl.norririo.framework.core.error

data class RequestServerError(
    val name: String,
    val message: String,
    val status: Int,
    val type: String
) {
    fun isUnauthorized() = status == 401

    companion object {

        fun createTestServerError(status: Int = 400) = RequestServerError(
            "Login taken",
            "Login is already taken",
            status,
            ""
        )
    }
}
