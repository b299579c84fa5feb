/*
 * Orders segments by ascending attribute sequence; compareValues puts a null sequence first and
 * returns 0 for equal ones.
 */
package pl.norririo.treespot.guideRepository.segment

import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute

class DatabaseStyledSegmentsRepositoryGetSegmentsWithAttributesInlinedSortedByClosure : Comparator<SegmentWithAttribute> {
    override fun compare(left: SegmentWithAttribute, right: SegmentWithAttribute): Int {
        return compareValues(left.attribute.sequence, right.attribute.sequence)
    }
}
