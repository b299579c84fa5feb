/*
 * Presents a flow of view results as a flow of search states. Collecting it collects the upstream
 * flow and turns every result into a state through NoLabelViewStateMapCollector. Nothing runs
 * until collect is called.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchState
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult

internal class NoLabelGlobalSearchViewOnViewInitializedInvokeSuspendInlinedMapClosure2x1(
    private val flow: Flow<NoLabelGlobalSearchViewResult>,
    private val view: NoLabelGlobalSearchView<*>,
) : Flow<NoLabelGlobalSearchState> {

    override suspend fun collect(collector: FlowCollector<NoLabelGlobalSearchState>) {
        // Each downstream collect call gets its own mapping collector and collects the upstream
        // flow once.
        flow.collect(
            NoLabelViewStateMapCollector(
                collector = collector,
                view = view,
            )
        )
    }
}
