/*
 * Turns selected segment identifiers plus a position into a SelectedTrips result. getSelectedTrips
 * runs on the default dispatcher and delegates to getRelatedTrips, which branches on the router
 * type: navigation queries the trip repository with SQL built from a segment filter and caller
 * modifiers, while GPX reuses segment numbers as trip ids.
 */
package pl.norririo.treespot.guideCommon.segment.selected

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.trip.SelectedTrips
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class SelectedSegments(
    val position: LatLng,
    val ids: List<SegmentIdentifier>,
    private val routerType: RouterType,
) {

    /**
     * isEmpty is not consulted here, so an empty selection still goes through the router branch.
     */
    suspend fun getSelectedTrips(
        tripRepository: TripRepository,
        modifiers: List<ItemModifier>,
    ) = withContext(DispatcherProvider.default) {

        val list = getRelatedTrips(
            segmentIds = ids,
            tripRepository = tripRepository,
            additionalModifiers = modifiers
        )

        SelectedTrips(tripsIds = list, position = position)
    }

    private suspend fun getRelatedTrips(
        segmentIds: List<SegmentIdentifier>,
        tripRepository: TripRepository,
        additionalModifiers: List<ItemModifier>,
    ): List<ItemId> = segmentIds.map { it.numberValue }.let {
        // Identifiers are reduced to their numberValue ints first; a NONE router throws
        // IllegalStateException, so this path needs NAVIGATION or GPX.
        when (routerType) {
            RouterType.NAVIGATION -> filterTripsBySegmentIds(
                segmentIds = it,
                tripRepository = tripRepository,
                additionalModifiers = additionalModifiers,
            )

            // With GPX routing the segment ids are used directly as trip ids
            RouterType.GPX -> it.map { tripId -> ItemId(tripId) }
            RouterType.NONE -> throw IllegalStateException()
        }
    }

    /**
     * Selects trips whose segment id is in the list, lets SqlItemModifierCreator add the extra
     * modifiers, then keeps only trip ids; segment numbers [3, 7] become an IN filter over [3, 7].
     */
    private suspend fun filterTripsBySegmentIds(
        segmentIds: List<Int>,
        tripRepository: TripRepository,
        additionalModifiers: List<ItemModifier>,
    ) = ItemSqlBuilder()
        .withTripAttributes()
        .withSimple()
        .filterBySegmentId {
            FilterOption.IN(it, segmentIds)
        }
        .let { builder -> SqlItemModifierCreator.createSql(builder, additionalModifiers) }
        .let { sql ->
            tripRepository.getTrips(sql)
                .map { trip -> trip.id }
        }

    /**
     * True only when no segment identifiers were selected.
     */
    fun isEmpty(): Boolean = ids.isEmpty()
}
