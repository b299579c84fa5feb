/*
 * Each search outcome rewrites the flags of the previous SearchViewState, so exactly one of
 * success, error and loading is true after any result. Loading and Error keep the last
 * searchResults, so old results stay visible while a new query runs. Only Loaded replaces them.
 */
package pl.norririo.library.globalSearchLibrary.searchListView.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.searchLibrary.result.SearchResult

sealed class SearchViewResult: ViewResult<SearchViewState> {

    class Loaded(val searchResults: List<SearchResult>): SearchViewResult() {
        override fun toViewState(lastState: SearchViewState): SearchViewState =
            lastState.copy(
                showSuccess = true,
                showError = false,
                showLoading = false,
                searchResults = searchResults
            )
    }

    object Loading: SearchViewResult() {
        override fun toViewState(lastState: SearchViewState): SearchViewState =
            lastState.copy(
                showSuccess = false,
                showError = false,
                showLoading = true
            )
    }

    /**
     * requestFailure is kept on the result but does not affect the mapped state, and the private
     * constructor allows creation only from inside Error.
     */
    class Error private constructor(val requestFailure: Throwable): SearchViewResult() {
        override fun toViewState(lastState: SearchViewState): SearchViewState =
            lastState.copy(
                showSuccess = false,
                showError = true,
                showLoading = false
            )
    }
}
