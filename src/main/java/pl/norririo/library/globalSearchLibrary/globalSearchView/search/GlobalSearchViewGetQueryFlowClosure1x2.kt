/*
 * Detaches the view's query change listener by setting it to null, so query changes stop reaching
 * it.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search

/**
 * Removes the query change listener.
 */
internal class GlobalSearchViewGetQueryFlowClosure1x2(private val view: GlobalSearchView<*>) : () -> Unit {

    override fun invoke() {
        view.queryView.queryChangedListener = null
    }
}
