/*
 * Receives each new search state, stores it on the view, then renders it.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import kotlinx.coroutines.flow.FlowCollector

import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchState

internal class NoLabelGlobalSearchViewOnViewInitializedClosure2x4<T>(
    private val view: NoLabelGlobalSearchView<T>,
) : FlowCollector<NoLabelGlobalSearchState> {
    override suspend fun emit(value: NoLabelGlobalSearchState) {
        // Storing before rendering means the next result is mapped against this state, since the
        // mapping collector reads globalSearchState.
        view.globalSearchState = value
        view.renderState(view.globalSearchState)
    }
}
