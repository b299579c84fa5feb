/*
 * Search source that loads its whole entity list once, keeps it in a deferred, and answers each
 * query from that list. Each query filters the list by name using the clause, applies the limit,
 * then maps every kept entity to a SearchResult.
 */
package pl.norririo.library.searchLibrary.source

import kotlinx.coroutines.CompletableDeferred
import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.searchLibrary.result.SearchResult
import java.util.concurrent.atomic.AtomicBoolean

abstract class CachedSearchSource<T : NamedResult>(): SearchSource {

    private val deferredEntities = CompletableDeferred<List<T>>()

    private val isLoading = AtomicBoolean(false)

    abstract suspend fun loadEntities(): List<T>

    abstract suspend fun mapToSearchResult(entity: T): SearchResult

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        if(!deferredEntities.isCompleted && !isLoading.get()) {
            val entities = loadEntities()
            // complete has no effect once the deferred already holds a value, so the first stored
            // list is the one every later await returns.
            deferredEntities.complete(entities)
        }
        val cached = deferredEntities.await()
        return NameQueryFilter<T>(clause).filterLimit(cached, limit).map {
            mapToSearchResult(it)
        }
    }

}
