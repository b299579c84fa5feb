/*
 * Turns a selected search result into the view's next state. It either shows that result on the
 * label or resets the whole view, which drops the result.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchViewResult
import pl.norririo.library.searchLibrary.result.SearchResult

enum class OnResultSelectedPolicy {

    SHOW_RESULT_ON_LABEL,

    CLEAR_GLOBAL_SEARCH;

    fun onResultSelected(searchResult: SearchResult): GlobalSearchViewResult {
        return when (this) {
            SHOW_RESULT_ON_LABEL -> GlobalSearchViewResult.ShowResult(searchResult)
            CLEAR_GLOBAL_SEARCH -> GlobalSearchViewResult.ResetView
        }
    }

}
