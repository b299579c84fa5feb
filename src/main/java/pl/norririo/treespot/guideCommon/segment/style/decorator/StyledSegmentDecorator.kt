/*
 * Declares one suspending step that decorates a styled segment for a trip and returns Unit.
 */
package pl.norririo.treespot.guideCommon.segment.style.decorator

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.Trip

interface StyledSegmentDecorator {

    suspend fun decorate(styledSegment: StyledSegment, trip: Trip)
}
