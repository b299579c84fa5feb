package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow

/**
 * Delegates row selection to the view implementation.
 */
internal class GlobalSearchViewInitializeListClosure(private val view: GlobalSearchView<*>) : (SearchResultRow) -> Unit {

    override fun invoke(row: SearchResultRow) {
        // Forwards the selected search result row, unchanged, to the view's own row selection
        // handling.
        view.onRowSelected(row)
    }
}
