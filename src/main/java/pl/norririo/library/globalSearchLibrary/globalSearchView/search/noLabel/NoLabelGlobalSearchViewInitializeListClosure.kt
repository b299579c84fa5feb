/*
 * Hands each selected search result row to the receiver view's onRowSelected, so a list callback
 * can reach the view.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow

internal class NoLabelGlobalSearchViewInitializeListClosure(
    private val receiver: NoLabelGlobalSearchView<*>,
) : (SearchResultRow) -> Unit {
    override fun invoke(row: SearchResultRow) {
        receiver.onRowSelected(row)
    }
}
