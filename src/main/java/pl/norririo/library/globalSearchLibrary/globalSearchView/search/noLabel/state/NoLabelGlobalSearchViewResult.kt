/*
 * Each user action on the no-label search view is a result that turns the last
 * NoLabelGlobalSearchState into the next one by copying it with a few fields changed.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.searchLibrary.result.SearchResult

sealed class NoLabelGlobalSearchViewResult : ViewResult<NoLabelGlobalSearchState> {

    object FocusGained : NoLabelGlobalSearchViewResult() {
        /**
         * Gaining focus always starts queering.
         */
        override fun toViewState(lastState: NoLabelGlobalSearchState) =
            lastState.copy(isQueering = true, viewFocused = true)
    }

    object FocusRemoved : NoLabelGlobalSearchViewResult() {
        /**
         * Leaves isQueering as it was, so the list stays open until a confirm, pick or reset.
         */
        override fun toViewState(lastState: NoLabelGlobalSearchState) = lastState.copy(viewFocused = false)
    }

    class ConfirmQuery(
        val query: Text,
    ) : NoLabelGlobalSearchViewResult() {
        override fun toViewState(lastState: NoLabelGlobalSearchState) =
            lastState.copy(isQueering = false, confirmedQuery = query)
    }

    class ShowResult(
        val searchResult: SearchResult,
    ) : NoLabelGlobalSearchViewResult() {
        /**
         * The field then shows the result's own text rather than what was typed.
         */
        override fun toViewState(lastState: NoLabelGlobalSearchState) =
            lastState.copy(isQueering = false, confirmedQuery = searchResult.selectedResultText)
    }

    object ResetView : NoLabelGlobalSearchViewResult() {
        override fun toViewState(lastState: NoLabelGlobalSearchState) =
            lastState.copy(isQueering = false, confirmedQuery = null)
    }
}
