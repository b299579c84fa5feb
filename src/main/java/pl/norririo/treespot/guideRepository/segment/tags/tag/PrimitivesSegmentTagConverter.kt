/*
 * Turns the row the reader currently points at into a RouteSegmentTag. The id comes from the tag
 * table's columns and the title from its translation columns. The caller positions the reader
 * before each call.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tag

import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagTable
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesSegmentTagConverter {
    fun convertToTag(attributesReader: PrimitivesReader): RouteSegmentTag {
        val id = attributesReader.getInt(RouteSegmentTagTable.Columns.ID)
        val title = attributesReader.getString(RouteSegmentTagTable.Translation.TITLE)

        return RouteSegmentTag(
            id = id,
            title = title,
        )
    }
}
