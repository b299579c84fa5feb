/*
 * Models a request as loading (state value defaulting to -1, optional earlier data), finished
 * content, or an error whose message defaults from its failure.
 */
package pl.norririo.library.mvvm.architecture.lce

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class Lce<T> {
    class Loading<T>(val loadingState: LoadingState = LoadingState(-1), val data: T? = null) : Lce<T>()
    class Content<T>(val content: T) : Lce<T>()
    class Error<T>(
        val failure: RequestFailure,
        val message: String = failure.getUserFriendlyMessage()
    ) : Lce<T>()
}
