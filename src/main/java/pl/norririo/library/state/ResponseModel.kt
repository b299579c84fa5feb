/*
 * Models a request's outcome as in progress, succeeded with data, or failed with a throwable, and
 * each case maps itself to a ResponseState. A Failure prints its stack trace as soon as it is
 * built, but only while the flag in StateConfiguration is set.
 */
package pl.norririo.library.state

sealed class ResponseModel<out T> : ConvertibleToState {
    class InProgress : ResponseModel<Nothing>() {
        override fun toState(): ResponseState {
            return ResponseState.LOADING
        }
    }

    data class Success<out T>(val data: T) : ResponseModel<T>() {
        override fun toState(): ResponseState {
            return ResponseState.SUCCESS
        }
    }

    data class Failure<out T>(val error: Throwable) : ResponseModel<T>() {

        /**
         * This runs on every construction, so copy() on a Failure prints the trace again.
         */
        init {
            if (StateConfiguration.printFailureStateStackTrace) {
                error.printStackTrace()
            }
        }

        override fun toState(): ResponseState {
            // Falls back to toString() when the throwable has no localized message.
            return ResponseState.FAILURE(errorMessage = error.localizedMessage ?: error.toString())
        }
    }

    fun getSuccessData(): T? {
        return (this as? Success)?.data
    }

    fun onSuccess(block: (T) -> Unit) {
        if (this is Success) {
            block(this.data)
        }
    }
}
