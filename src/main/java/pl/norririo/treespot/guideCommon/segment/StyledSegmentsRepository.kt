/*
 * Declares suspend lookups that each take item modifiers and return segments as plain Segments,
 * paired with attributes, attributes only, or styled. The last lookup also takes a tag id.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

interface StyledSegmentsRepository {
    suspend fun get(itemModifiers: List<ItemModifier>): Segments
    suspend fun getSegmentsWithAttributes(itemModifiers: List<ItemModifier>): List<SegmentWithAttribute>
    suspend fun getSegmentAttributes(itemModifiers: List<ItemModifier>): List<SegmentAttribute>
    suspend fun getStyled(itemModifiers: List<ItemModifier>): List<StyledSegment>
    /**
     * The only lookup that takes a tag id besides the modifiers.
     */
    suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>, tagId: Int): Segments
}
