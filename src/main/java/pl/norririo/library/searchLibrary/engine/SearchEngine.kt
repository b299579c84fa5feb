/*
 * Queries every configured source concurrently and concatenates their results in factory order.
 * Sources come from the factories at construction and again on each rebuild.
 */
package pl.norririo.library.searchLibrary.engine

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import pl.norririo.library.searchLibrary.result.SearchResult

class SearchEngine(
    private val sourceFactories: List<LimitedFactory>
) {

    private var sources = createSources()

    private fun createSources() = sourceFactories.map { it.sourceFactory.create() to it.limit }

    suspend fun query(clause: String): List<SearchResult> {
        return supervisorScope {
            // Under supervisorScope a failing source cancels no sibling; its exception surfaces at
            // await, is printed, and contributes nothing.
            val results = sources.map {
                async { it.first.query(clause, it.second) }
            }.mapNotNull { tryOrNull { it.await() } }

            results.flatten()
        }
    }

    private suspend fun <T> tryOrNull(block: suspend () -> T): T? {
        return try {
            block.invoke()
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
    }

    /**
     * Later queries use fresh source instances.
     */
    fun recreateSources() {
        sources = createSources()
    }
}
