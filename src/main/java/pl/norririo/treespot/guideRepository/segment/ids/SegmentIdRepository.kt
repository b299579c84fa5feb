package pl.norririo.treespot.guideRepository.segment.ids

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

/**
 * Used for getting segment ids and segments of trips from database.
 *
 * @property controlledRouter Required [ControlledRouter], used to retrieve all segments from database.
 * @property tripRepository Required [TripRepository], database access for trips.
 * @property simpleLoader Required [SimpleLoader], used to load route segment rows directly.
 */
class SegmentIdRepository(
    private val controlledRouter: ControlledRouter,
    private val tripRepository: TripRepository,
    private val simpleLoader: SimpleLoader
) {

    /**
     * Returns list of segment ids that can be displayed on the map.
     *
     * @param itemModifiers List of item modifiers used to filter returned ids.
     * @return List of int ids.
     */
    suspend fun getSegmentIds(itemModifiers: List<ItemModifier>): List<Int> {
        return if (itemModifiers.isEmpty()) {
            controlledRouter.getAllSegments().map { it.id }
        } else {
            val tripIds = getTripIds(itemModifiers)
            getSegmentIdsFromTripIds(tripIds)
        }
    }

    fun getSegmentIdsFromTripIds(tripIds: List<Int>): List<Int> {

        val sql = RouteSegmentSqlBuilder()
            .filterByTripId { FilterOption.IN(it, tripIds) }
            .buildSql()

        return RouteSegmentConverter()
            .fastConvertToList(simpleLoader.simpleLoad(sql)!!)
            .map { it.id }
    }

    /**
     * Returns [SegmentsOfTrips] that can be displayed on the map.
     *
     * @param itemModifiers List of item modifiers used to filter trips.
     * @return [SegmentsOfTrips] of the matching trips.
     */
    suspend fun getSegmentsOfTrips(itemModifiers: List<ItemModifier>): SegmentsOfTrips {
        val trips = getTrips(itemModifiers)
        return getSegmentsOfTripsFor(trips)
    }

    suspend fun getSegmentsOfTripsFor(trips: List<Trip>): SegmentsOfTrips {

        val sql = RouteSegmentSqlBuilder()
            .filterByTripId { FilterOption.IN(it, trips.map { trip -> trip.id.rawValue }) }
            .withTripId()
            .buildSql()

        val cursor = simpleLoader.simpleLoad(sql)
            ?: throw IllegalStateException("Cursor should not be null")

        val segmentsOfTripConverter = PrimitivesSegmentOfTripConverter(
            trips = trips,
            segments = controlledRouter.getAllSegments()
        )
        val segmentsOfTrip = CursorPrimitivesReader(cursor).readToList { segmentsOfTripConverter.convert(this) }

        return SegmentsOfTrips(segmentsOfTrip)
    }

    /**
     * Returns list of [Trip]s based on item modifiers.
     *
     * @param itemModifiers Item modifiers used to filter trips.
     * @return List of [Trip]s that matches filter.
     */
    suspend fun getTrips(itemModifiers: List<ItemModifier>): List<Trip> {
        val builder = ItemSqlBuilder()
            .withSimple()
            .withTripAttributes()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }

        val sql = SqlItemModifierCreator.createSql(builder, itemModifiers)

        return tripRepository.getTrips(sql)
    }

    suspend fun getTripIds(itemModifiers: List<ItemModifier>): List<Int> {
        return getTrips(itemModifiers).map { it.id.rawValue }
    }

    /**
     * Returns list of segments based on ids.
     *
     * @param segmentIds List of segment ids.
     * @return List of selected [RouteSegment]s.
     */
    suspend fun getFilteredSegments(segmentIds: List<Int>): List<RouteSegment> {
        return if (segmentIds.isEmpty()) {
            emptyList()
        } else {
            controlledRouter.getAllSegments().filter { segmentIds.contains(it.id) }
        }
    }
}
