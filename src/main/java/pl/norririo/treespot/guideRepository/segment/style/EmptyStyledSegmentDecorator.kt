/*
 * Supplies a styled-segment decorator whose decorate returns without touching either the segment
 * or the trip.
 */
package pl.norririo.treespot.guideRepository.segment.style

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.Trip

internal class EmptyStyledSegmentDecorator : StyledSegmentDecorator {
    override suspend fun decorate(
        styledSegment: StyledSegment, trip: Trip
    ) {

    }
}
