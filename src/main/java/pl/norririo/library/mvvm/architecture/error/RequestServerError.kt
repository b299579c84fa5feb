/*
 * Server error payload; isUnauthorized is true only when status is 401.
 */
package pl.norririo.library.mvvm.architecture.error

data class RequestServerError(
    val name: String,
    val message: String,
    val status: Int,
    val type: String
) {

    val isUnauthorized
        get() = status == 401

    companion object {

        /**
         * Fixed sample error for tests; status defaults to 400.
         */
        fun createTestServerError(status: Int=400): RequestServerError =
            RequestServerError(
                name = "Login taken",
                message = "Login is already taken",
                type = "",
                status = status
            )

    }
}
