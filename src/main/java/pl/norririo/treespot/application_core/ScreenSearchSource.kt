/*
 * A search source over a fixed list of app screens that matches screens by name against the query
 * text and caps the results with the given limit. Its Factory builds the source from six screen
 * entries.
 */
package pl.norririo.treespot.application_core

import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.treespot.application_core.screenSearch.SearchResultScreen

class ScreenSearchSource(val screens: List<SearchResultScreen>) : SearchSource {
    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // Each query passes the filter a new mutable copy rather than the stored list.
        return NameQueryFilter<SearchResultScreen>(clause).filterLimit(screens.toMutableList(), limit)
    }

    class Factory : SourceFactory {
        override fun create(): SearchSource {
            // The order of this list is the order of the list the filter receives.
            val screens = listOf(
                SearchResultScreen.Settings(),
                SearchResultScreen.Articles(),
                SearchResultScreen.Quests(),
                SearchResultScreen.Places(),
                SearchResultScreen.Trips(),
                SearchResultScreen.Favourite()
            )
            // Each create call builds new screen instances and a new source.
            return ScreenSearchSource(screens)
        }
    }
}
