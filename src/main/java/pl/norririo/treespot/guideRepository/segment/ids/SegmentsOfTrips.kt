/*
 * Keeps a list of segment and trip pairs, indexes them by segment id for single lookups, and reads
 * trip ids from the full list.
 */
package pl.norririo.treespot.guideRepository.segment.ids

class SegmentsOfTrips(private val collection: List<SegmentOfTrip>) {

    /**
     * If two entries share a segment id, the later one wins, so lookups return the last match.
     */
    private val segmentIdMap = collection.associateBy { it.mapSegment.id }

    fun getBySegmentId(segmentId: Int): SegmentOfTrip? {
        return segmentIdMap[segmentId]
    }

    fun getTripIds(): List<Int> {
        // Yields one trip id per entry in list order, so a trip with several segments repeats.
        return collection.map { it.trip.id.rawValue }
    }
}
