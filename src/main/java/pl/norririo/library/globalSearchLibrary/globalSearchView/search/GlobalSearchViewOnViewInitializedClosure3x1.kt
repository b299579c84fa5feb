package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchViewResult

/**
 * Collects search results and maps them to view states before forwarding them to the flow exposed by the view.
 */
internal class GlobalSearchViewOnViewInitializedClosure3x1(private val view: GlobalSearchView<*>) :
    suspend (FlowCollector<GlobalSearchState>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<GlobalSearchState>) {
        // Each result is mapped against view.globalSearchState as it stands at that moment, and
        // emitAll waits for the collector, so the stored state is updated before the next result
        // is mapped.
        view.resultFlow
            .onEach { result ->
                // Notifies the hosting view when a reset event occurred.
                if (result == GlobalSearchViewResult.ResetView) {
                    // Runs before the mapping step, so the host is notified before the resulting
                    // state is emitted.
                    view.onViewReset?.invoke()
                }
            }
            .onEach { result ->
                view.log("Creating new state from result $result and old state ${view.globalSearchState}")
            }
            .map { result -> result.toViewState(view.globalSearchState) }
            .let { viewStateFlow -> collector.emitAll(viewStateFlow) }
    }
}
