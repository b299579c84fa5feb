package pl.norririo.library.globalSearchLibrary.globalSearchView.search

import kotlinx.coroutines.channels.ProducerScope

/**
 * Callback used to emit search queries that should be processed.
 */
internal class GlobalSearchViewGetQueryFlowClosure1x1(private val scope: ProducerScope<String>) : (String) -> Unit {

    override fun invoke(query: String) {
        // trySend never suspends; if the channel is full or closed, the query is not delivered and
        // no exception is thrown.
        scope.trySend(query)
    }
}
