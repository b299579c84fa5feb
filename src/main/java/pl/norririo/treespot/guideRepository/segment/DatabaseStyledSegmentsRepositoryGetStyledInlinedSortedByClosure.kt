/*
 * Orders styled segments by ascending attribute sequence, with compareValues placing null
 * sequences first and equal ones at 0.
 */
package pl.norririo.treespot.guideRepository.segment

import pl.norririo.treespot.guideCommon.segment.StyledSegment

class DatabaseStyledSegmentsRepositoryGetStyledInlinedSortedByClosure : Comparator<StyledSegment> {
    override fun compare(left: StyledSegment, right: StyledSegment): Int {
        return compareValues(left.attribute.sequence, right.attribute.sequence)
    }
}
