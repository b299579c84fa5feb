package pl.norririo.treespot.guideRepository.segment.ids

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * Converts data from the [PrimitivesReader] to [SegmentOfTrip].
 *
 * @param trips Required List of [Trip]s used to resolve trip ids.
 * @param segments Required List of [MapSegment]s used to resolve segment ids.
 */
class PrimitivesSegmentOfTripConverter(trips: List<Trip>, segments: List<MapSegment>) {

    /**
     * Indexed once by id so each row resolves with a map lookup; if two segments share an id,
     * associateBy keeps the last.
     */
    private val segmentsMap: Map<Int, MapSegment> = segments.associateBy { it.id }

    /**
     * Keyed by rawValue because the trip_id column is read back as a plain Int.
     */
    private val tripsMap: Map<Int, Trip> = trips.associateBy { it.id.rawValue }

    /**
     * Converts data from the [PrimitivesReader] to [SegmentOfTrip].
     * Missing trips or segments throw in develop builds and yield null otherwise.
     *
     * @param attributesReader Primitives reader containing data from the database.
     * @return [SegmentOfTrip] created from the data provided by [attributesReader].
     */
    fun convert(attributesReader: PrimitivesReader): SegmentOfTrip? {
        val segmentId = attributesReader.getInt("route_segment.id")
        val tripId = attributesReader.getInt("trip_has_route_segment.trip_id")

        // The return null inside run leaves convert itself, so the row yields null; the trip is
        // checked first, so a row missing both reports the trip.
        val trip = tripsMap[tripId] ?: run {
            if (TreespotApplication.application.isDevelop()) {
                throw IllegalArgumentException("Couldn't find trip with id $tripId in collection")
            } else return null
        }

        val segment = segmentsMap[segmentId] ?: run {
            if (TreespotApplication.application.isDevelop()) {
                throw IllegalArgumentException("Couldn't find segment with id $segmentId in collection")
            } else return null
        }

        return SegmentOfTrip(segment, trip)
    }
}
