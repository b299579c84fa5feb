/*
 * Collects each search state, stores it on the view, then renders it.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import kotlinx.coroutines.flow.FlowCollector

import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState

/**
 * Renders each emitted state.
 */
internal class GlobalSearchViewOnViewInitializedClosure3x2<T>(private val view: GlobalSearchView<T>) : FlowCollector<GlobalSearchState> {

    override suspend fun emit(value: GlobalSearchState) {
        // The state is stored before rendering so that the next result mapping reads it as the old
        // state.
        view.globalSearchState = value
        view.renderState(view.globalSearchState)
    }
}
