/*
 * Loads every route segment tag from the database and keeps one list per locale in an LRU cache
 * keyed by the current language. getTags checks the cache first; on a miss, createTags builds a
 * query for all rows, opens a cursor through the loader on the IO dispatcher, converts each row
 * with PrimitivesSegmentTagConverter and closes the cursor. If the load fails, the result is an
 * empty list, and that list is cached as well.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tag

import android.database.Cursor
import android.util.LruCache

import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentTagSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class CachedRouteSegmentTagStorage(
    val loader: SimpleLoader
) : RouteSegmentTagStorage {
    /**
     * 0.5 × 1024 × 1024 gives 524288. Because sizeOf is not overridden, each cached locale counts
     * as one unit, so this limit is an entry count, not bytes.
     */
    private val _0_5_MB_SIZE = 0.5.times(1024).times(1024).roundToInt()

    private val tagCache = LruCache<Locale, List<RouteSegmentTag>>(_0_5_MB_SIZE)

    override suspend fun getTags(): List<RouteSegmentTag> {
        val currentLanguage = LanguageManager.currentLocale
        // Any list is cached on a miss, including an empty one, so later calls for the same locale
        // return it without querying again.
        return tagCache[currentLanguage] ?: createTags().also { tagCache.put(currentLanguage, it) }
    }

    private suspend fun createTags(): List<RouteSegmentTag> =
        withContext(DispatcherProvider.IO) {
            // A failed load gives no cursor, so the result is an empty list.
            val (cursor, attributesReader) = createTagReader() ?: return@withContext emptyList()
            val tags = mutableListOf<RouteSegmentTag>()
            while (cursor.moveToNext()) {
                // The reader wraps the same cursor, so each moveToNext changes which row the
                // converter reads.
                PrimitivesSegmentTagConverter.convertToTag(attributesReader)
                    .addTo(tags)
            }
            cursor.close()
            return@withContext tags
        }

    private fun createTagReader(): Pair<Cursor, CursorPrimitivesReader>? {
        val query = RouteSegmentTagSqlBuilder()
            .withAll()
            .buildSql()

        val cursor = tryToLoad(query) ?: return null

        return cursor to CursorPrimitivesReader(cursor)
    }

    // Load failures are swallowed and reported as no cursor
    private fun tryToLoad(query: RawSql): Cursor? =
        runCatching { loader.simpleLoad(query) }.getOrNull()

    /**
     * Adds the receiver only when it is non-null. It returns null in that case; otherwise it
     * returns the result of add.
     */
    private fun <T> T?.addTo(mutableList: MutableList<T>): Boolean? =
        this?.let { mutableList.add(it) }

}
