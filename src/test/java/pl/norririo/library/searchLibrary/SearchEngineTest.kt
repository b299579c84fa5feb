/*
 * Assembles search engines from test sources and checks what query returns. The tests cover
 * per-source limits and source order, folding of Polish letters and case, matching of several
 * query words, skipping a failing source, and cached sources loading only once until they are
 * recreated. SpotSource wraps a fixed list of names and counts loadEntities calls. Factory gives
 * the assembler a lambda, so recreateSources can get new instances.
 */
package pl.norririo.library.searchLibrary

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.DefaultSearchResult
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory

/** The search engine as the home screen assembles it: several sources, each with its own limit. */
class SearchEngineTest {

    /**
     * Spot is the entity and Hit the result; both carry the same queryKey, so names() reads back
     * the matched names.
     */
    private class Spot(override val queryKey: String) : NamedResult

    private class Hit(override val queryKey: String) : DefaultSearchResult() {
        override val icon: Photo? = null
    }

    private class SpotSource(private val names: List<String>) : CachedSearchSource<Spot>() {
        /**
         * Incremented after each load, so it counts how often the cached source fetched its
         * entities.
         */
        var loads = 0
        override suspend fun loadEntities(): List<Spot> = names.map(::Spot).also { loads++ }
        override suspend fun mapToSearchResult(entity: Spot): SearchResult = Hit(entity.queryKey)
    }

    private class Factory(val create: () -> SearchSource) : SourceFactory {
        /**
         * Runs the constructor's lambda each time the assembler asks for a source, so each call
         * can create a new instance.
         */
        override fun create() = create.invoke()
    }

    private val lakes = listOf("Jezioro Łuknajno", "Jezioro Mikołajskie", "Jezioro Śniardwy", "Wieża widokowa")
    private val trails = listOf("Szlak wokół jeziora Łuknajno", "Ścieżka przez las", "Szlak do jeziora Śniardwy")

    private fun List<SearchResult>.names() = map { it.queryKey }

    @Test
    fun `each source gives at most its own limit, in the order the sources were added`() {
        // "jezio" matches the first three lakes and the first and third trails. A limit of 2 keeps
        // two lakes and NoLimit keeps both trails. NumberLimit.of(-1) is expected to keep all
        // three lakes, so a negative number acts like no limit.
        val engine = SearchRepositoryAssembler()
            .withSource(Factory { SpotSource(lakes) }, NumberLimit.of(2))
            .withSource(Factory { SpotSource(trails) }, NoLimit)
            .withSource(Factory { SpotSource(lakes) }, NumberLimit.of(-1))
            .create()

        val found = runBlocking { engine.query("jezio") }

        assertEquals(
            listOf(
                "Jezioro Łuknajno", "Jezioro Mikołajskie",
                "Szlak wokół jeziora Łuknajno", "Szlak do jeziora Śniardwy",
                "Jezioro Łuknajno", "Jezioro Mikołajskie", "Jezioro Śniardwy",
            ),
            found.names()
        )
    }

    @Test
    fun `Polish letters and case are folded and every query word must match some word`() {
        val engine = SearchRepositoryAssembler().withSource(Factory { SpotSource(lakes + trails) }, NoLimit).create()

        runBlocking {
            // Ł folds to l and Ś to s, and case is ignored. Both words of "śniardwy  szlak" must
            // match, despite the double space, so only one trail qualifies. No name matches both
            // "jezioro" and "las", so that query finds nothing.
            assertEquals(listOf("Jezioro Łuknajno", "Szlak wokół jeziora Łuknajno"), engine.query("lukn").names())
            assertEquals(listOf("Ścieżka przez las"), engine.query("SCIEZKA").names())
            assertEquals(listOf("Szlak do jeziora Śniardwy"), engine.query("śniardwy  szlak").names())
            assertEquals(listOf("Jezioro Mikołajskie"), engine.query("Mikołaj").names())
            assertEquals(emptyList<String>(), engine.query("jezioro las").names())
        }
    }

    @Test
    fun `a failing source is skipped and a cached source loads its entities once until recreated`() {
        val created = mutableListOf<SpotSource>()
        val engine = SearchRepositoryAssembler()
            .withSource(Factory { SearchSource { _, _ -> error("offline") } }, NoLimit)
            .withSource(Factory { SpotSource(lakes).also { created += it } }, NoLimit)
            .create()

        runBlocking {
            assertEquals(listOf("Wieża widokowa"), engine.query("wieza").names())
            assertEquals(listOf("Jezioro Śniardwy"), engine.query("sniard").names())
        }
        // Two queries against the same cached source led to one load.
        assertEquals(1, created.single().loads)

        engine.recreateSources()
        runBlocking { engine.query("wieza") }
        // recreateSources makes a new SpotSource that loads once for its query, while the old
        // instance stays at one.
        assertEquals(listOf(1, 1), created.map { it.loads })
    }
}
