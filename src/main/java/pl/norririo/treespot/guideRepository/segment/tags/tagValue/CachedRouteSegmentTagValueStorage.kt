/*
 * Loads every route segment tag value and caches one list per current locale in an LRU cache. On a
 * miss, createValues reads all rows through a cursor and converts each row with
 * PrimitivesSegmentTagValueConverter against the passed tags. Rows whose tag is not in that list
 * are dropped. Unlike the tag storage, loading runs on the caller's dispatcher, not inside
 * withContext.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tagValue

import android.database.Cursor
import android.util.LruCache

import java.util.Locale

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentTagValueSqlBuilder
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class CachedRouteSegmentTagValueStorage(
    val loader: SimpleLoader
) : RouteSegmentTagValueStorage {
    /**
     * This is 1048576. Since sizeOf is not overridden, the limit counts cached locales, not bytes.
     */
    private val _1_MB_SIZE = 1.times(1024).times(1024)

    private val valueCache = LruCache<Locale, List<RouteSegmentTagValue>>(_1_MB_SIZE)

    override suspend fun getTagValues(tags: List<RouteSegmentTag>): List<RouteSegmentTagValue> {
        val currentLanguage = LanguageManager.currentLocale
        // The cache key is the locale only. Once a list is cached, it is returned whatever tags
        // are passed later, and an empty list left by a failed load is reused too.
        return valueCache[currentLanguage] ?: createValues(tags).also {
            valueCache.put(
                currentLanguage,
                it
            )
        }
    }


    private fun createValues(tags: List<RouteSegmentTag>): List<RouteSegmentTagValue> {
        val (cursor, attributesReader) = createValuesReader() ?: return emptyList()
        val values = mutableListOf<RouteSegmentTagValue>()
        while (cursor.moveToNext()) {
            // The converter returns null when a row's tag id has no match in tags, and addTo then
            // skips that row.
            PrimitivesSegmentTagValueConverter.convertToTagValue(attributesReader, tags)
                .addTo(values)
        }
        cursor.close()
        return values
    }

    private fun createValuesReader(): Pair<Cursor, CursorPrimitivesReader>? {
        val query = RouteSegmentTagValueSqlBuilder()
            .withAll()
            .buildSql()

        // Load failures are swallowed and reported as no reader
        val cursor = runCatching { loader.simpleLoad(query) }.getOrNull() ?: return null

        return cursor to CursorPrimitivesReader(cursor)
    }

    private fun <T> T?.addTo(mutableList: MutableList<T>): Boolean? =
        this?.let { mutableList.add(it) }

}
