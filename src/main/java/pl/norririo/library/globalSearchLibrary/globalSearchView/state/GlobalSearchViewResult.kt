/*
 * Defines the search view's state transitions: each result turns the previous GlobalSearchState
 * into the next one through toViewState. Every transition uses copy, so any field it does not name
 * carries over unchanged from lastState.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.state

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.searchLibrary.result.SearchResult

sealed class GlobalSearchViewResult : ViewResult<GlobalSearchState> {

    class StartQueeringWithOngoing(
        val ongoingQuery: String?,
        val confirmedQuery: Text?,
    ) : GlobalSearchViewResult() {
        /**
         * Unlike StartQueering, this overwrites both query fields, and sets them to null when the
         * passed values are null.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(
                isQueering = true,
                selectedResult = null,
                confirmedQuery = confirmedQuery,
                viewFocused = true,
                ongoingQuery = ongoingQuery
            )
    }

    class ConfirmQuery(
        val query: Text,
    ) : GlobalSearchViewResult() {
        /**
         * viewFocused is left as it was, so confirming does not by itself drop focus.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(
                isQueering = false,
                selectedResult = null,
                confirmedQuery = query,
                ongoingQuery = null
            )
    }

    class ShowResult(
        val searchResult: SearchResult,
    ) : GlobalSearchViewResult() {
        /**
         * The confirmed text is taken from the result itself and replaces whatever was typed.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(
                isQueering = false,
                selectedResult = searchResult,
                confirmedQuery = searchResult.selectedResultText,
                ongoingQuery = null
            )
    }

    object StartQueering : GlobalSearchViewResult() {
        /**
         * Keeps confirmedQuery and ongoingQuery from lastState.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(
                isQueering = true,
                selectedResult = null,
                viewFocused = true
            )
    }

    object FocusGained : GlobalSearchViewResult() {
        override fun toViewState(lastState: GlobalSearchState) = lastState.copy(viewFocused = true)
    }

    class FocusRemoved(val currentQuery: String?) : GlobalSearchViewResult() {
        /**
         * The typed text is kept only while queering. With isQueering true and currentQuery "ab",
         * ongoingQuery becomes "ab"; with isQueering false it becomes null.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(
                viewFocused = false,
                ongoingQuery = currentQuery.takeIf { lastState.isQueering }
            )
    }


    object ResetView : GlobalSearchViewResult() {
        /**
         * Clears every query and selection field but leaves viewFocused untouched.
         */
        override fun toViewState(lastState: GlobalSearchState) =
            lastState.copy(
                isQueering = false,
                selectedResult = null,
                confirmedQuery = null,
                ongoingQuery = null
            )
    }


}
