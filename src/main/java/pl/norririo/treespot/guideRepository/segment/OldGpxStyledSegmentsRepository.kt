/*
 * Returns route segments for the trips picked by item modifiers. Modifiers become an item query
 * limited to the trip category, and that query fetches trips whose ids are kept. Every router
 * segment is then loaded, and only those whose id equals one of those trip ids are kept.
 * Attributes use the same fixed values for every segment.
 */
package pl.norririo.treespot.guideRepository.segment

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.Segments
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class OldGpxStyledSegmentsRepository(
    private val controlledRouter: ControlledRouter,
    internal val tripRepository: TripRepository
): StyledSegmentsRepository {
    /**
     * Work starts on the default dispatcher, and getByTripsId then moves the loading and filtering
     * onto the io dispatcher.
     */
    override suspend fun get(itemModifiers: List<ItemModifier>): Segments = withContext(DispatcherProvider.default) {
        getByTripsId(getIds(itemModifiers))
    }

    /**
     * A segment is kept when its id equals a trip id's raw value. For example, trip ids 3 and 7
     * with router segments 1, 3 and 5 give only segment 3. An empty id list gives an empty result.
     * Repeated ids do not repeat segments, because the filter walks the segments and not the ids.
     */
    internal suspend fun getByTripsId(ids: List<ItemId>): Segments.Normal = withContext(DispatcherProvider.io) {
        Segments.Normal(
            ids.map {
                it.rawValue
            }.let { tripsId ->
                loadAllSegments().apply { println("SGM $this") }
                    .filter { segment ->
                        tripsId.contains(segment.id)
                    }.apply {
                        println("SGM filter $this")
                    }
            }
        )
    }

    /**
     * Each call asks the router for all of its segments again and wraps each one unchanged.
     */
    internal suspend fun loadAllSegments(): List<StylableSegment.Normal> = withContext(DispatcherProvider.io) {
        controlledRouter.getAllSegments().map {
            StylableSegment.Normal(it)
        }
    }

    override suspend fun getStyledWithTags(
        itemModifiers: List<ItemModifier>,
        tagId: Int
    ): Segments {
        error("GPX Segments cannot be styled with tags")
    }

    /**
     * The modifiers are not used here, so an attribute is built for every router segment, not only
     * for trip segments.
     */
    override suspend fun getSegmentAttributes(itemModifiers: List<ItemModifier>): List<SegmentAttribute> {
        return controlledRouter.getAllSegments().map {
            SegmentAttribute(it.id, false, 0, true)
        }
    }

    override suspend fun getSegmentsWithAttributes(itemModifiers: List<ItemModifier>): List<SegmentWithAttribute> {
        val ids = getIds(itemModifiers)

        // This uses the same fixed attribute arguments as getSegmentAttributes, but only for the
        // segments that passed the trip filter.
        return getByTripsId(ids).collection.map { segment ->
            val attribute = SegmentAttribute(segment.id, false, 0, true)
            SegmentWithAttribute(segment, attribute)
        }.apply { println("SGM with attr $this") }
    }

    override suspend fun getStyled(itemModifiers: List<ItemModifier>): List<StyledSegment> {
        TODO("Not yet implemented")
    }


    private suspend fun getIds(itemModifiers: List<ItemModifier>): List<ItemId> {
        // The trip category filter is set first, and createSql then adds the modifiers' conditions
        // to the same builder.
        val sqlBuilder = ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
        return SqlItemModifierCreator.createSql(sqlBuilder, itemModifiers)
            .let {
                tripRepository.getTrips(it)
            }.map { it.id }
    }
}
