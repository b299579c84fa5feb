/*
 * Implements the styled segment decoration hook as a no-op: decorate returns at once and leaves
 * the segment and trip untouched.
 */
package pl.norririo.treespot.appGuide.map

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.Trip

class AppStyledSegmentDecorator : StyledSegmentDecorator {

    override suspend fun decorate(
        styledSegment: StyledSegment,
        trip: Trip,
    ) {
    }
}
