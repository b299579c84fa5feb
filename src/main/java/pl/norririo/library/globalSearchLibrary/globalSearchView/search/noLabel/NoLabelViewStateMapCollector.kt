/*
 * Turns each view result into a search state by applying it to the view's current state, then
 * passes that state downstream.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import kotlinx.coroutines.flow.FlowCollector

import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchState
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult

internal class NoLabelViewStateMapCollector(
    private val collector: FlowCollector<NoLabelGlobalSearchState>,
    private val view: NoLabelGlobalSearchView<*>,
) : FlowCollector<NoLabelGlobalSearchViewResult> {

    // Maps each result onto the view's current state before passing it on
    override suspend fun emit(value: NoLabelGlobalSearchViewResult) {
        // The old state is read again for each result. Emit suspends until downstream finishes, so
        // a downstream collector that stores the state on the view makes each result build on the
        // one before.
        val viewState = value.toViewState(view.globalSearchState)
        collector.emit(viewState)
    }
}
