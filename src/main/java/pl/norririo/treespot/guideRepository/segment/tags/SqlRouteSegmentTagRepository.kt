/*
 * Reads route segment tags and tag values by combining two storages for the catalogue with raw SQL
 * over the segment-to-tag-value link table. Each segment query first loads the full tag-value list
 * through getTagValues. It then maps the ids read from the cursor back to those objects. A query
 * that throws turns into an empty map via getCursorReader, and each read loop closes its cursor
 * once the rows run out.
 */
package pl.norririo.treespot.guideRepository.segment.tags

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentHasTagValueTable
import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.guideRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.RouteSegmentTagValueStorage
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

internal class SqlRouteSegmentTagRepository(
    private val tagStorage: RouteSegmentTagStorage,
    private val valueStorage: RouteSegmentTagValueStorage,
    private val simpleLoader: SimpleLoader,
) : RouteSegmentTagRepository {
    /**
     * Tags are loaded first and handed to the value storage, so every call rereads both storages.
     */
    override suspend fun getTagValues(): List<RouteSegmentTagValue> =
        valueStorage.getTagValues(tagStorage.getTags())

    override suspend fun getTags(): List<RouteSegmentTag> = tagStorage.getTags()

    /**
     * Filters in memory by tag id rather than querying by tag.
     */
    override suspend fun getTagValuesForTag(tagId: Int): List<RouteSegmentTagValue> =
        getTagValues().filter { it.routeSegmentTag.id == tagId }

    /**
     * Maps each segment id to one value of the given tag; if a segment links to several values of
     * that tag, the last row read wins.
     */
    override suspend fun getTagsForSegments(tagId: Int): Map<Int, RouteSegmentTagValue> {
        val values = getTagValues().filter { it.routeSegmentTag.id == tagId }
        val cursorReader = getCursorReader(
            RawSql(
                "SELECT * FROM route_segment_has_tag_value JOIN ${RouteSegmentTagValueTable.TABLE_NAME} on ${RouteSegmentTagValueTable.Columns.ID} = ${RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_TAG_VALUE_ID} WHERE ${RouteSegmentTagValueTable.Columns.ROUTE_SEGMENT_TAG_ID} = ?",
                listOf(tagId.toString())
            )
        ) ?: return emptyMap()

        val (cursor, reader) = cursorReader
        val result: MutableMap<Int, RouteSegmentTagValue> = HashMap()
        while (cursor.moveToNext()) {
            val segmentId = reader.getInt(RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_ID)
            val tagValueId =
                reader.getInt(RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_TAG_VALUE_ID)
            // Uses first, so every tag value id in the rows must be present in values, otherwise
            // this throws NoSuchElementException.
            result[segmentId] = values.first { it.id == tagValueId }
        }
        cursor.close()

        return result

    }

    /**
     * Groups the linked values of every tag for each requested segment, and segments without known
     * values are absent from the map. For example, rows (5,2), (5,3) and (7,9), where 9 is
     * unknown, yield {5: [value 2, value 3]}.
     */
    override suspend fun getTagValuesForSegments(segmentIds: List<Int>): Map<Int, List<RouteSegmentTagValue>> {
        val values = getTagValues()
        val cursorReader = getCursorReader(
            RawSql(
                "SELECT * FROM route_segment_has_tag_value JOIN ${RouteSegmentTagValueTable.TABLE_NAME} on ${RouteSegmentTagValueTable.Columns.ID} = ${RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_TAG_VALUE_ID} WHERE ${RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_ID} IN(${segmentIds.joinToString(",")})", emptyList()
            )
        ) ?: return emptyMap()

        val (cursor, reader) = cursorReader
        val result: MutableMap<Int, MutableList<RouteSegmentTagValue>> = HashMap()
        while (cursor.moveToNext()) {
            val segmentId = reader.getInt(RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_ID)
            val tagValueId =
                reader.getInt(RouteSegmentHasTagValueTable.Columns.ROUTE_SEGMENT_TAG_VALUE_ID)
            // Unlike getTagsForSegments, an unknown value id is skipped here instead of throwing.
            val tagValue = values.firstOrNull { it.id == tagValueId }
            val list = result[segmentId]

            if (tagValue != null) {
                if (list != null) {
                    list.add(tagValue)
                } else {
                    result[segmentId] = arrayListOf(tagValue)
                }
            }
        }
        cursor.close()

        return result

    }

    /**
     * An exception from simpleLoad, or a null cursor, yields null so callers return an empty map;
     * otherwise the cursor is paired with its reader.
     */
    private fun getCursorReader(rawSql: RawSql) = runCatching {
        simpleLoader.simpleLoad(rawSql)
    }.getOrNull()?.let { cursor -> cursor to CursorPrimitivesReader(cursor) }
}
