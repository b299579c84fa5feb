/*
 * Collects source factories with limits in call order and builds a search engine over them.
 */
package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.source.SourceFactory

class SearchRepositoryAssembler {

    private val sources = mutableListOf<LimitedFactory>()

    fun withSource(
        searchSourceFactory: SourceFactory,
        limit: Limit
    ) = apply {
        sources.add(LimitedFactory(searchSourceFactory, limit))
    }

    /**
     * The live list is shared, so later additions join after recreateSources.
     */
    fun create(): SearchEngine {
        return SearchEngine(sources)
    }
}
