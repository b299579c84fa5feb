/*
 * Suspending contract that turns a clause and a Limit into SearchResults; because it is a fun
 * interface, a lambda can implement it.
 */
package pl.norririo.library.searchLibrary.source

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult

fun interface SearchSource {

    suspend fun query(clause: String, limit: Limit): List<SearchResult>

}
