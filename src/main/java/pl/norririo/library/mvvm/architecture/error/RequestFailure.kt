/*
 * Wraps a caught Throwable to classify it as a missing connection or as a cancellation, and to
 * give a short user-facing message.
 */
package pl.norririo.library.mvvm.architecture.error

import java.net.UnknownHostException
import java.util.concurrent.CancellationException

@JvmInline
value class RequestFailure(val error: Throwable) {

    val noInternetConnection: Boolean
        get() = error is UnknownHostException
                || error is NoInternetException

    fun getUserFriendlyMessage(): String {
        return message
    }

    private val message: String
        get() {
            // Reading the message prints the stack trace as a side effect, on every call.
            error.printStackTrace()
            return when (error) {
                is UnknownHostException -> "No internet connection"
                else -> "Error occured"
            }
        }

    val coroutineCancellation
        get() = error is CancellationException

}
