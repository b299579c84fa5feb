/*
 * Builds a copy of a segment styles map restricted to the trips in a SegmentsOfTrips.
 */
package pl.norririo.treespot.guideRepository.segment.style

import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap
import pl.norririo.treespot.guideRepository.segment.ids.SegmentsOfTrips

internal fun SegmentStylesMap.createMapForSegmentsOfTrip(segments: SegmentsOfTrips): SegmentStylesMap {
    val tripIds = segments.getTripIds()
    return SegmentStylesMap(
        map = map.mapValues { (_, value) ->
            value.filter { it.id in tripIds }
        }
    )
}
