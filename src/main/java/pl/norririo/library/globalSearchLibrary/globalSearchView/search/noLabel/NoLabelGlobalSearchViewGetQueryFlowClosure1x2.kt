/*
 * Clears the query view's change listener so later query edits are no longer reported.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

internal class NoLabelGlobalSearchViewGetQueryFlowClosure1x2(
    private val view: NoLabelGlobalSearchView<*>,
) : () -> Unit {
    override fun invoke() {
        view.queryView.queryChangedListener = null
    }
}
