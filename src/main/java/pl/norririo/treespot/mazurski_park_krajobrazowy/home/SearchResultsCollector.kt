/*
 * Takes each search clause emitted by a flow, fetches results from the home view model and submits
 * them to the home screen's global search view.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.home

import kotlinx.coroutines.flow.FlowCollector
import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView
import pl.norririo.treespot.mazurski_park_krajobrazowy.R

internal class SearchResultsCollector(
    private val fragment: HomeFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // An empty clause yields an empty list, which is still submitted.
        val result = fragment.viewModel.getResult(value)
        fragment.view!!.findViewById<DefaultGlobalSearchView>(R.id.home_global_search)
            .submitResults(result)
    }
}
