/*
 * Pairs one map segment with the trip it belongs to, as a plain value holder.
 */
package pl.norririo.treespot.guideRepository.segment.ids

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.trip.Trip

data class SegmentOfTrip(
    val mapSegment: MapSegment,
    val trip: Trip
)
