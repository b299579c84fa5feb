/*
 * Declares suspend loads of trips: a single trip by ItemId, a list built from caller-supplied
 * RawSql with an optional PrimitivesModifier hook, the trips related to an item, and the trip data
 * description.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface TripRepository {
    suspend fun getTrip(id: ItemId): Trip
    suspend fun getTrips(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): List<Trip>

    suspend fun getDataDescription(): TripDataDescription

    suspend fun getTripsRelatedTo(itemId: ItemId): List<Trip>
}
