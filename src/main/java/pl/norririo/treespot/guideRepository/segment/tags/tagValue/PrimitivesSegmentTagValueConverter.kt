/*
 * Builds a RouteSegmentTagValue from the reader's current row and links it to its parent tag by
 * matching the row's tag id against the given tags. It returns null when no tag matches. The
 * colour is parsed from the stored hex string.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tagValue

import pl.norririo.framework.treespot_database.tables.treespotTable.RouteSegmentTagValueTable
import pl.norririo.library.view_utils_library.color.IntegerColor
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesSegmentTagValueConverter {
    fun convertToTagValue(
        attributesReader: PrimitivesReader,
        tags: List<RouteSegmentTag>
    ): RouteSegmentTagValue? {
        val id = attributesReader.getInt(RouteSegmentTagValueTable.Columns.ID)
        val title = attributesReader.getString(RouteSegmentTagValueTable.Translation.TITLE)
        val colorString = attributesReader.getString(RouteSegmentTagValueTable.Columns.COLOR)
        val style = attributesReader.getString(RouteSegmentTagValueTable.Columns.STYLE)
        val tagId = attributesReader.getInt(RouteSegmentTagValueTable.Columns.ROUTE_SEGMENT_TAG_ID)

        // This is a linear search for every row. If tag ids repeat, the first match wins.
        // Returning here means the colour of an unmatched row is never parsed.
        val tag = tags.firstOrNull { it.id == tagId } ?: return null

        val color = IntegerColor.fromHexString(colorString)

        return RouteSegmentTagValue(
            id = id,
            title = title,
            color = color,
            style = style,
            routeSegmentTag = tag
        )
    }

}
