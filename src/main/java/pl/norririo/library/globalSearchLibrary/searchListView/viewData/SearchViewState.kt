/*
 * Immutable snapshot that the view renders. The defaults describe an idle screen with no flags set
 * and no results.
 */
package pl.norririo.library.globalSearchLibrary.searchListView.viewData

import pl.norririo.library.searchLibrary.result.SearchResult

data class SearchViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val searchResults: List<SearchResult> = emptyList()
)
