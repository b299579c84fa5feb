/*
 * Supplies map segments read through a SegmentStorage and narrowed down to trips. Item modifiers
 * are turned into a trip SQL query, TripRepository returns the matching trips, and their ids
 * select the segments. Segments from this source carry only empty attributes and no tag values,
 * and StyledSegmentDecorator styles each one from its trip. Tag-based styling is not supported and
 * throws.
 */
package pl.norririo.treespot.guideRepository.segment

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.Segments
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * Segments read from the trips' GPX files: each segment carries the id of its trip.
 */
class GpxStyledSegmentsRepository(
    private val segmentStorage: SegmentStorage,
    private val tripRepository: TripRepository,
    private val styledSegmentDecorator: StyledSegmentDecorator,
) : StyledSegmentsRepository {

    /**
     * The work runs in two steps: first query the trips for the modifiers, then pass only their
     * ids on. An empty modifier list still goes through the trip type filter in getTrips.
     */
    override suspend fun get(itemModifiers: List<ItemModifier>): Segments =
        getByTripsId(getTrips(itemModifiers).map { it.id })

    /**
     * Switches to the IO dispatcher, where a closure that receives the trip ids and this
     * repository does the work.
     */
    internal suspend fun getByTripsId(ids: List<ItemId>): Segments.Normal =
        withContext(DispatcherProvider.io, GpxStyledSegmentsRepositoryGetByTripsIdClosure2(ids, this))

    internal suspend fun loadAllSegments(): List<StylableSegment.Normal> =
        segmentStorage.getAllSegments().map { StylableSegment.Normal(it) }

    override suspend fun getSegmentsWithAttributes(itemModifiers: List<ItemModifier>): List<SegmentWithAttribute> =
        segmentStorage.getSegmentsFor(itemModifiers).map {
            // The modifiers go straight to the storage here instead of through the trip query, and
            // each segment gets an empty attribute keyed by its own id.
            SegmentWithAttribute(it, SegmentAttribute.createEmpty(it.id))
        }

    override suspend fun getSegmentAttributes(itemModifiers: List<ItemModifier>): List<SegmentAttribute> =
        segmentStorage.getSegmentsFor(itemModifiers).map { SegmentAttribute.createEmpty(it.id) }

    override suspend fun getStyled(itemModifiers: List<ItemModifier>): List<StyledSegment> {
        // Trips are keyed by their raw id because each segment's id is looked up against it. With
        // trips 4 and 9, segments 4 and 9 are styled and decorated, and segment 5 is dropped by
        // mapNotNull.
        val trips = getTrips(itemModifiers).associateBy { it.id.rawValue }

        // Every stored segment is read, and the filtering to the chosen trips happens here rather
        // than in the storage.
        return segmentStorage.getAllSegments().mapNotNull { segment ->
            trips[segment.id]?.let { trip ->
                StyledSegment(
                    identifier = SegmentIdentifier.from(segment.id),
                    mapSegment = segment,
                    attribute = SegmentAttribute.createEmpty(segment.id),
                    tagValues = emptyList(),
                    initialStyles = emptyList(),
                ).also { styledSegmentDecorator.decorate(it, trip) }
            }
        }
    }

    override suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>, tagId: Int): Segments {
        // This always throws IllegalStateException, so callers must never ask the GPX source for
        // tag styling.
        error("GPX Segments cannot be styled with tags")
    }

    private suspend fun getTrips(itemModifiers: List<ItemModifier>): List<Trip> {
        // The type filter comes from a shared closure; SqlItemModifierCreator then adds the
        // modifiers to this builder's SQL before the trip repository runs it.
        val sqlBuilder = ItemSqlBuilder().filterByType(GpxStyledSegmentsRepositoryGetTripsSqlBuilderClosure)
        return tripRepository.getTrips(SqlItemModifierCreator.createSql(sqlBuilder, itemModifiers))
    }
}
