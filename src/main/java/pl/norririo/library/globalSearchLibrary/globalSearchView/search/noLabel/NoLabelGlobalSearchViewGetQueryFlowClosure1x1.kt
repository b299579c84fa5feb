/*
 * Forwards each query string passed to it into the given producer scope's channel.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel

import kotlinx.coroutines.channels.ProducerScope

internal class NoLabelGlobalSearchViewGetQueryFlowClosure1x1(
    private val scope: ProducerScope<String>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        // trySend does not suspend, so a plain callback can call it.
        scope.trySend(query)
    }
}
