/*
 * Models a list screen as loading, loaded or failed, and maps each case to a ResponseState through
 * toState so callers switch on one value.
 */
package pl.norririo.framework.core_treespot_framework.state

import pl.norririo.library.state.ConvertibleToState
import pl.norririo.library.state.ResponseState

sealed class ListScreenModel<T> : ConvertibleToState {

    class InProgress<T> : ListScreenModel<T>() {

        override fun toState(): ResponseState = ResponseState.LOADING

    }

    data class Loaded<T>(val data: List<T>) : ListScreenModel<T>() {

        /**
         * An empty list yields EMPTY rather than SUCCESS.
         */
        override fun toState(): ResponseState =
            if (data.isEmpty()) ResponseState.EMPTY else ResponseState.SUCCESS

    }

    data class Failure<T>(val error: Throwable) : ListScreenModel<T>() {

        /**
         * Logging runs at construction, so every Failure instance prints once.
         */
        init {
            error.printStackTrace()
            println("ERROR OCCURED! $error")
        }

        /**
         * Falls back to toString when localizedMessage is null.
         */
        override fun toState(): ResponseState = ResponseState.FAILURE(error.localizedMessage ?: error.toString())

    }

}
