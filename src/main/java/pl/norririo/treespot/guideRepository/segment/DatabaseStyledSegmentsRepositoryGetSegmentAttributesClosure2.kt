/*
 * Wraps the attribute converter in a single shared function value, so any mapping that expects a
 * (PrimitivesReader) -> SegmentAttribute can take this object.
 */
package pl.norririo.treespot.guideRepository.segment

import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideRepository.segment.attributes.PrimitivesAttributesConverter
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

internal object DatabaseStyledSegmentsRepositoryGetSegmentAttributesClosure2 : (PrimitivesReader) -> SegmentAttribute {

    override fun invoke(reader: PrimitivesReader): SegmentAttribute {
        // Each reader yields exactly one attribute, and the object keeps no state between calls.
        return PrimitivesAttributesConverter.convertToAttribute(reader)
    }
}
