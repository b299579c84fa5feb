/*
 * Looks up the line styles for each segment id and filters them down to chosen trips.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

class SegmentStylesMap(val map: Map<Int, List<IdSegmentStyle>>) {

    /**
     * Returns copies, so callers can edit them without changing the map; an unknown id gives an
     * empty list.
     */
    fun getForSegmentId(id: Int) = map[id]?.map { it.segmentStyle.copy() } ?: listOf()

    /**
     * Keeps every segment key, even when its filtered list ends up empty.
     */
    fun createMapForTrips(tripIds: List<Int>): SegmentStylesMap {
        return SegmentStylesMap(
            map.mapValues {
                it.value.filter { mapEntry -> tripIds.contains(mapEntry.id) }
            }
        )
    }
}
