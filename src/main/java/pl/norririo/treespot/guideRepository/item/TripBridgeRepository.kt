/*
 * Adapts a generic item store to the trip repository interface, running queries on the IO
 * dispatcher. Each query is built with ItemSqlBuilder, then an ItemRepository loads and converts
 * the rows into SimpleTrip values. toTrip maps those into Trip values. getTrip and
 * getDataDescription use one shared repository, while getTrips builds a new one on each call so
 * the caller's modifier reaches the converter.
 */
package pl.norririo.treespot.guideRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.SimpleTripConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import kotlin.time.Duration.Companion.minutes

internal class TripBridgeRepository : TripRepository {

    /**
     * Shared repository with a converter that takes no request modifier; it serves the single-trip
     * and aggregate queries.
     */
    private val tripRepository = ItemRepository(SimpleTripConverter())

    override suspend fun getTrips(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?): List<Trip> =
        withContext(DispatcherProvider.IO) {
            // A new repository is built on each call because the modifier is passed into
            // BridgeTripConverter, which the shared instance cannot carry.
            ItemRepository(BridgeTripConverter(requestInterferer))
                .simpleGetAndConvertItems(sql)
                .mapNotNull { toTrip(it) }
        }

    override suspend fun getTrip(id: ItemId): Trip = withContext(DispatcherProvider.IO) {
        val sql = ItemSqlBuilder().apply {
            withSimple()
            withTripAttributes()
            filterById { FilterOption.EQ(it, id.rawValue) }
        }.buildSql()
        // When no row matches the id, the `!!` throws NullPointerException instead of returning
        // null.
        tripRepository.simpleGetAndConvertItem(sql)?.let { toTrip(it) }!!
    }

    /**
     * No dispatcher switch here, because getTrips already moves the query onto IO.
     */
    override suspend fun getTripsRelatedTo(itemId: ItemId): List<Trip> {
        val sql = ItemSqlBuilder().apply {
            withSimple()
            withTripAttributes()
            filterTripsByObjectId { FilterOption.EQ(it, itemId.rawValue) }
        }.buildSql()
        return getTrips(sql)
    }

    override suspend fun getDataDescription(): TripDataDescription = withContext(DispatcherProvider.IO) {
        // Each MaxClause is handed to the builder to add its aggregate column and is later used to
        // find that column's index in the cursor.
        val maxDistance = MaxClause("trip.distance")
        val maxDuration = MaxClause("trip.duration")
        val sql = ItemSqlBuilder().apply {
            withMaxTripDistance(maxClause = maxDistance)
            withMaxTripDuration(maxClause = maxDuration)
        }.buildSql()
        tripRepository.loader.simpleLoad(sql)!!.use { cursor ->
            cursor.moveToFirst()
            // Distance is truncated, not rounded: 12.3456 km becomes 12345.6 and then 12345
            // metres. Duration is read as whole minutes.
            TripDataDescription(
                // distance is stored in kilometres
                maxDistance = (cursor.getDouble(maxDistance.getIndex(cursor)) * 1000).toLong().meters,
                maxDuration = cursor.getLong(maxDuration.getIndex(cursor)).minutes
            )
        }
    }

    /**
     * Uses the same truncating kilometre-to-metre step as the aggregate query, and maps the stored
     * difficulty integer through TripDifficulty.fromInt.
     */
    private fun toTrip(simpleTrip: SimpleTrip) = Trip(
        id = ItemId(simpleTrip.id),
        position = BaseLatLngAlt(simpleTrip.latitude, simpleTrip.longitude),
        name = simpleTrip.name,
        categoryId = simpleTrip.categoryId,
        pictureId = simpleTrip.photoId,
        // distance is stored in kilometres
        distance = (simpleTrip.distance * 1000).toLong().meters,
        duration = simpleTrip.duration,
        reversedDuration = simpleTrip.reversed_duration,
        difficulty = TripDifficulty.fromInt(simpleTrip.difficulty),
        customAttributes = simpleTrip.customAttributes
    )
}
