/*
 * Turns a tap on the map into the trips linked to the route segments near that point.
 * getClickedTrips runs on the default dispatcher. ClickedSegmentsFinder picks matching ids and a
 * center point from the tapped position, the current zoom and all segments. One repository query
 * then loads the trips for those ids. routerType decides whether the ids are matched against
 * segment ids or against item ids.
 */
package pl.norririo.treespot.guideCommon.segment

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class ClickedSegments(
    private val position: LatLngAlt,
    private val mapZoom: Float,
    private val allSegments: List<RouteSegment>,
    private val routerType: RouterType
) {
    suspend fun getClickedTrips(tripRepository: TripRepository) : ClickedTrips {
        return withContext(DispatcherProvider.default) {
            // The ids go straight into the query filter, and centerPoint is passed through
            // unchanged into the result.
            val (ids, centerPoint) = ClickedSegmentsFinder.findClickedSegment(position, allSegments, mapZoom)
            val trips = getRelatedTrips(ids, tripRepository)
            ClickedTrips(trips, centerPoint)
        }
    }

    private suspend fun getRelatedTrips(ids: List<Int>, tripRepository: TripRepository): List<Trip> {
        // NAVIGATION treats the ids as segment ids, while GPX matches them against item ids. NONE
        // throws IllegalStateException, so routerType must not be NONE when trips are requested.
        return when (routerType) {
            RouterType.NAVIGATION -> filterTripsBySegmentIds(ids, tripRepository)
            RouterType.GPX -> filterTripsByIds(ids, tripRepository)
            RouterType.NONE -> throw IllegalStateException()
        }
    }

    /**
     * Despite the parameter name, this filters on item id, so each found id selects the trip with
     * that id.
     */
    private suspend fun filterTripsByIds(segmentIds: List<Int>, tripRepository: TripRepository) : List<Trip> {
        val query = ItemSqlBuilder()
            .withTripAttributes()
            .withSimple()
            .filterById { FilterOption.IN(it, segmentIds) }
            .buildSql()
        return tripRepository.getTrips(query)
    }

    private suspend fun filterTripsBySegmentIds(
        segmentIds: List<Int>,
        tripRepository: TripRepository
    ) : List<Trip> {
        // Loads the same trip attributes as filterTripsByIds, but keeps only items linked to one
        // of the given segment ids.
        val query = ItemSqlBuilder()
            .withTripAttributes()
            .withSimple()
            .filterBySegmentId { FilterOption.IN(it, segmentIds) }
            .buildSql()
        return tripRepository.getTrips(query)
    }
}
