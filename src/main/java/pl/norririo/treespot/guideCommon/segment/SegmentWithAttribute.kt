/*
 * Pairs a map segment with its attribute. Every MapSegment member delegates to the wrapped
 * segment.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute

data class SegmentWithAttribute(val segment: MapSegment, val attribute: SegmentAttribute) :
    MapSegment by segment
