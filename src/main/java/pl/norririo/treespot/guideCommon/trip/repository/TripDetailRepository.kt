/*
 * Declares suspend lookups, by ItemId, of a trip's detail and of its trace style. The detail call
 * also takes the SQL used to fetch the trip's places, which defaults to the companion query. It
 * also takes an optional hook that can adjust the PrimitivesModifier of that request.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface TripDetailRepository {
    suspend fun getTripDetail(
        id: ItemId,
        placesSql: RawSql = getDefaultPlacesSql(id),
        placesRequestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): TripDetail

    suspend fun getTraceStyle(id: ItemId): SegmentStyle

    companion object {
        /**
         * Builds the default places query: simple items whose trip id equals id.rawValue, sorted
         * by trip-place distance in ascending order.
         */
        fun getDefaultPlacesSql(id: ItemId): RawSql = ItemSqlBuilder()
            .withSimple()
            .filterByTripId { FilterOption.EQ(it, id.rawValue) }
            .sortTripPlacesByDistance { SortOption.ASC(it) }
            .buildSql()
    }
}
