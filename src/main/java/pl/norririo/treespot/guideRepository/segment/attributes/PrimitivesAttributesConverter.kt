package pl.norririo.treespot.guideRepository.segment.attributes

import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * Reads segment attributes from [PrimitivesReader].
 */
object PrimitivesAttributesConverter {

    /**
     * Reads and converts attributes from [PrimitivesReader] to [SegmentAttribute].
     *
     * @param attributesReader Primitives reader containing data from the database.
     * @return [SegmentAttribute] created from the data provided by [attributesReader]
     */
    fun convertToAttribute(attributesReader: PrimitivesReader): SegmentAttribute {
        val id = attributesReader.getInt("route_segment.id")
        // Both columns are read as nullable; null reverse and sequence fall back to false and 0
        // below.
        val reverse = attributesReader.getNullableBoolean("trip_has_route_segment.reverse")
        val sequence = attributesReader.getNullableInt("trip_has_route_segment.sequence")

        // The last argument records whether reverse held a value, so a defaulted false and 0 can
        // be told apart from stored ones.
        return SegmentAttribute(
            id,
            reverse ?: false,
            sequence ?: 0,
            reverse != null
        )
    }
}
